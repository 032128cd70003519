package com.quabetix.originalproduct.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quabetix.originalproduct.ShopServerRule;
import com.quabetix.originalproduct.ShopServerRule.Calls;
import com.quabetix.originalproduct.model.BidModel.BidModel;
import com.quabetix.originalproduct.model.BidModel.ISellerModelDelegate;
import com.quabetix.originalproduct.model.GoodsModel.GoodsModel;
import com.quabetix.originalproduct.model.GoodsModel.IGoodsModelDelegate;
import com.quabetix.originalproduct.model.RegisterModel.IRegisterModelDelegate;
import com.quabetix.originalproduct.model.RegisterModel.RegisterModel;
import com.quabetix.originalproduct.model.UserModel.IUserModelDelegate;
import com.quabetix.originalproduct.model.UserModel.UserModel;
import com.quabetix.originalproduct.protocol.GOODS;
import com.quabetix.originalproduct.protocol.GOODS_FILTER;
import com.quabetix.originalproduct.protocol.USER;
import com.quabetix.originalproduct.util.AccountManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The models against the server stand-in: paging in place, a flow across models, refusals. */
@RunWith(RobolectricTestRunner.class)
public class ShopModelsTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    @Test
    public void goodsPagesFillOneListInTheAskedOrder() {
        GoodsModel model = new GoodsModel();
        Calls calls = new Calls();
        IGoodsModelDelegate delegate = calls.as(IGoodsModelDelegate.class);
        GOODS_FILTER filter = new GOODS_FILTER();
        filter.order = "goods_time desc";

        model.getGoods(delegate, filter.getGoodsOfParams());
        shop.settle();
        ArrayList<GOODS> list = model.goods_list;
        assertSame(list, calls.arg("net4getGoodsSuccess", 0));
        assertEquals(10, list.size());
        assertTrue(model.hasNext);

        model.getMoreGoods(delegate, filter.getGoodsOfParams());
        shop.settle();
        assertSame(list, calls.arg("net4getGoodsSuccess", 0));
        assertEquals(16, list.size());
        assertFalse(model.hasNext);
        for (int i = 1; i < list.size(); i++) {
            assertTrue(list.get(i - 1).goods_time >= list.get(i).goods_time);
        }

        model.getGoods(delegate, filter.getGoodsOfParams());
        shop.settle();
        assertEquals(10, list.size());
    }

    @Test
    public void registerStepsPassTheMobileOnAndLogTheNewUserIn() {
        String mobile = "13900000009";
        Calls calls = new Calls();
        IRegisterModelDelegate delegate = calls.as(IRegisterModelDelegate.class);
        new RegisterModel().getcode(mobile, delegate);
        shop.settle();
        String code = shop.server.lastCode(mobile);

        new RegisterModel().verify(mobile, code.equals("000000") ? "111111" : "000000", delegate);
        shop.settle();
        assertEquals("验证码错误", calls.arg("onRequestError", 1));
        assertFalse(calls.names.contains("net4verifySuccess"));

        new RegisterModel().verify(mobile, code, delegate);
        shop.settle();
        new RegisterModel().initPwd("abc123", delegate);
        shop.settle();
        USER user = (USER) calls.arg("net4fillPwdSuccess", 0);
        assertEquals(mobile, user.mobile);
        assertTrue(AccountManager.isLoggedIn());
        assertEquals(String.valueOf(user.uid), AccountManager.getUserId());

        // The session of the registration carries the next request.
        Calls userCalls = new Calls();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("nickname", "新昵称");
        new UserModel().updateUser(params, userCalls.as(IUserModelDelegate.class));
        shop.settle();
        USER updated = (USER) userCalls.arg("net4userUpadteSuccess", 0);
        assertEquals(user.uid, updated.uid);
        assertEquals("新昵称", AccountManager.getUser().nickname);
    }

    @Test
    public void refundAnswersReachTheDelegateOnlyOnSuccess() {
        Calls calls = new Calls();
        ISellerModelDelegate delegate = calls.as(ISellerModelDelegate.class);
        BidModel model = new BidModel();
        model.getRefundList(delegate);
        shop.settle();
        assertEquals(1001, calls.arg("onRequestError", 2));
        assertFalse(calls.names.contains("net4getRefundListSuccess"));

        shop.login("13800000001");
        model.getRefundDetails(999, delegate);
        shop.settle();
        assertEquals("订单不存在", calls.arg("onRequestError", 1));
        assertFalse(calls.names.contains("net4getRefundDetailSuccess"));

        model.getRefundList(delegate);
        shop.settle();
        assertEquals(3, ((ArrayList) calls.arg("net4getRefundListSuccess", 0)).size());
    }
}
