package com.quabetix.originalproduct.event;

/** Posted when an order or bid has changed, so the order lists reload. */
public class OrderChangedEvent {
}
