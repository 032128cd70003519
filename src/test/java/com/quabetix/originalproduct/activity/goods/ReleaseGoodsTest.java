/*
 * Robolectric tests of releasing a good: the form, its image grid, the screen that sets up one
 * image, the category tree and the full-screen image preview. openForm logs in through the
 * ShopServerRule and starts the form with AccountManager's user as the "user" extra. fillForm
 * fills every field except the images, and pickImages adds images by answering the picker request
 * with PNG files that image writes to the cache folder. Child screens' results are fed back with
 * receiveResult rather than by real navigation, and listedCameras asks the server through
 * GoodsModel what a release stored.
 */
package com.quabetix.originalproduct.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.mykar.framework.network.ajax.AjaxQuery;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.ShopServerRule;
import com.quabetix.originalproduct.ShopServerRule.Calls;
import com.quabetix.originalproduct.component.Custom_ReleaseClickBtn;
import com.quabetix.originalproduct.model.GoodsModel.GoodsModel;
import com.quabetix.originalproduct.model.GoodsModel.IGoodsModelDelegate;
import com.quabetix.originalproduct.protocol.GOODS;
import com.quabetix.originalproduct.protocol.GOODS_CATEGORY;
import com.quabetix.originalproduct.protocol.GOODS_FILTER;
import com.quabetix.originalproduct.protocol.GOODS_IMG;
import com.quabetix.originalproduct.util.AccountManager;

import io.valuesfeng.picker.ImageSelectActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** Releasing a good: the form, its images, the category picker and the image preview. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseGoodsTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /** A small image file in the app's cache folder. */
    public static String image(String name) throws IOException {
        // The file lives in the application cache folder under the given name, so a second call
        // with the same name overwrites the first file. GoodsListTest uses this helper as well.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // An 8x8 bitmap written as PNG gives a small, non-empty file that decodes as an image.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    private ReleaseGoodsActivity openForm(String mobile) {
        shop.login(mobile);
        Intent intent = new Intent().putExtra("user", AccountManager.getUser());
        // setup() drives the activity through create, start and resume, so its views are ready to
        // use.
        return Robolectric.buildActivity(ReleaseGoodsActivity.class, intent).setup().get();
    }

    private static GridView grid(Activity form) {
        return (GridView) form.findViewById(R.id.grid_goods_img);
    }

    private static void tapCell(Activity form, int position) {
        // Builds the cell's view from the adapter and clicks that view, so the click handling the
        // adapter attaches is what runs.
        grid(form).getAdapter().getView(position, null, grid(form)).performClick();
    }

    private static void pickImages(Activity form, String... names) throws IOException {
        // The last cell is taken as the add-image cell. The form must answer the tap by starting
        // the picker for a result with request code 1033.
        tapCell(form, grid(form).getAdapter().getCount() - 1);
        IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(1033, picker.requestCode);
        ArrayList<String> paths = new ArrayList<String>();
        for (String name : names) {
            paths.add(image(name));
        }
        // Answers the picker under the picker library's result key with the new file paths, as if
        // the user had chosen them.
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImageSelectActivity.EXTRA_RESULT_SELECTION, paths));
    }

    private static String imageAt(Activity form, int position) {
        return new File(((GOODS_IMG) grid(form).getAdapter().getItem(position)).local_path).getName();
    }

    /** Everything but the images: title, content, a category, a price and tomorrow as the end. */
    private static void fillForm(ReleaseGoodsActivity form) {
        ((EditText) form.findViewById(R.id.edit_title)).setText("旧相机");
        ((EditText) form.findViewById(R.id.edit_content)).setText("九成新");
        // The category button starts the category tree. Its started intent is answered with a
        // GOODS_CATEGORY, cate_id 12, under select_category.
        form.findViewById(R.id.btn_category).performClick();
        GOODS_CATEGORY category = new GOODS_CATEGORY();
        category.cate_id = 12;
        category.cate_name = "相机";
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("select_category", category));
        ((Custom_ReleaseClickBtn) form.findViewById(R.id.btn_reference)).setEditText("88");
        // Accepts the date that the end-date dialog proposes. Idling the main looper then runs
        // whatever the positive click posted.
        form.findViewById(R.id.btn_dates).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Filter type 2 with cate_id 12 asks for the goods of the category that fillForm picks. The
     * result is read from model.goods_list after settle.
     */
    private ArrayList<GOODS> listedCameras() {
        GOODS_FILTER filter = new GOODS_FILTER();
        filter.type = 2;
        filter.cate_id = 12;
        GoodsModel model = new GoodsModel();
        model.getGoods(new Calls().as(IGoodsModelDelegate.class), filter.getGoodsOfParams());
        shop.settle();
        return model.goods_list;
    }

    @Test
    public void releasedGoodIsListedByTheServer() throws IOException {
        // Counting before the release keeps the check independent of how many goods the fixture
        // already holds.
        int before = listedCameras().size();
        ReleaseGoodsActivity form = openForm("13800000001");
        fillForm(form);
        pickImages(form, "a.png", "b.png");
        form.findViewById(R.id.btn_release).performClick();
        shop.settle();

        // A successful release shows a dialog, and its positive button is expected to finish the
        // form.
        Dialog done = ShadowDialog.getLatestDialog();
        ((AlertDialog) done).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
        ArrayList<GOODS> cameras = listedCameras();
        assertEquals(before + 1, cameras.size());
        GOODS released = null;
        for (GOODS goods : cameras) {
            // Keeps the last good whose name is the form's title. The price 88 checked below is
            // the value fillForm types.
            released = "旧相机".equals(goods.goods_name) ? goods : released;
        }
        assertEquals(88, released.shop_price, 0);
        assertEquals(1, released.postage_type);
        assertEquals(2, released.img_list.size());
    }

    @Test
    public void formIsRefusedWhenIncompleteUnagreedOrNotAVendor() throws IOException {
        // The account ...02 is expected not to be a seller, which the last toast reports.
        ReleaseGoodsActivity form = openForm("13800000002");
        fillForm(form);
        form.findViewById(R.id.btn_release).performClick();
        // With no images the form counts as incomplete, and the release is refused before anything
        // is sent.
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());

        pickImages(form, "a.png");
        View agree = form.findViewById(R.id.img_agree_protocol);
        // One click leaves the agreement unselected, which lets the test check the agreement
        // refusal.
        agree.performClick();
        assertFalse(agree.isSelected());
        form.findViewById(R.id.btn_release).performClick();
        assertEquals("请认真阅读协议后勾选同意", ShadowToast.getTextOfLatestToast());
        // Both refusals happen before any request, so nothing is pending.
        assertEquals(0, AjaxQuery.pending());

        agree.performClick();
        form.findViewById(R.id.btn_release).performClick();
        // The release button is disabled while the request runs. It is enabled again after the
        // server refuses, so the user can try again.
        assertFalse(form.findViewById(R.id.btn_release).isEnabled());
        shop.settle();
        assertEquals("请先申请成为卖家", ShadowToast.getTextOfLatestToast());
        assertTrue(form.findViewById(R.id.btn_release).isEnabled());
    }

    private static Intent settingResult(ReleaseGoodsActivity form, int cell, int button) {
        // Taps an image cell and expects the setting screen to start for a result with code 1012.
        // It runs that screen with the same intent, clicks one of its buttons and passes its
        // result back to the form. It returns the intent so that callers can check what the screen
        // received.
        tapCell(form, cell);
        IntentForResult setting = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(1012, setting.requestCode);
        GoodsImgSettingActivity screen = Robolectric.buildActivity(GoodsImgSettingActivity.class, setting.intent)
                .setup().get();
        screen.findViewById(button).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(form).receiveResult(setting.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return setting.intent;
    }

    @Test
    public void imageSetAsMainMovesToTheFrontAndDeleteRemovesIt() throws IOException {
        ReleaseGoodsActivity form = openForm("13800000001");
        pickImages(form, "a.png", "b.png", "c.png");

        // Cell 2 holds c.png. Setting it as the main image moves it to position 0 and shifts a.png
        // to position 1.
        Intent opened = settingResult(form, 2, R.id.txt_main_img);
        assertTrue(opened.getStringExtra("imgPath").endsWith("c.png"));
        assertEquals("c.png", imageAt(form, 0));
        assertEquals("a.png", imageAt(form, 1));

        // Cell 1 is a.png after the move. Deleting it leaves c.png and b.png plus the add cell,
        // which makes the count 3.
        settingResult(form, 1, R.id.topview_right_layout);
        assertEquals(3, grid(form).getAdapter().getCount());
        assertEquals("b.png", imageAt(form, 1));
    }

    @Test
    public void subclassPickedInTheCategoryTreeGoesBack() throws Exception {
        // Starting offline makes the first load fail and show the error layout. A retry after
        // going online loads the tree and hides the loader.
        shop.offline();
        Goods_CategoryActivity categories = Robolectric.setupActivity(Goods_CategoryActivity.class);
        shop.settle();
        View pager = categories.findViewById(R.id.loaderPager);
        assertEquals(View.VISIBLE, categories.findViewById(R.id.layout_error).getVisibility());
        shop.online();
        categories.findViewById(R.id.btn_retry).performClick();
        shop.settle();
        assertEquals(View.GONE, pager.getVisibility());

        ListView tops = (ListView) categories.findViewById(R.id.lv_goods_category_main);
        // There are three top categories. Position 0 opens the subclass screen for a result with
        // code 1011.
        assertEquals(3, tops.getCount());
        tops.performItemClick(null, 0, 0);
        IntentForResult open = shadowOf(categories).getNextStartedActivityForResult();
        assertEquals(1011, open.requestCode);
        Goods_SubclassCategoryActivity subclasses = Robolectric.buildActivity(Goods_SubclassCategoryActivity.class,
                open.intent).setup().get();
        ListView subs = (ListView) subclasses.findViewById(R.id.lv_goods_category_subclass);
        assertEquals(2, subs.getCount());
        // Subclass 1 of top category 0 is expected to be cate_id 12, the id that fillForm also
        // uses.
        subs.performItemClick(null, 1, 1);
        shadowOf(categories).receiveResult(open.intent, shadowOf(subclasses).getResultCode(),
                shadowOf(subclasses).getResultIntent());

        // The tree screen passes the picked subclass on: it finishes with RESULT_OK and puts the
        // subclass under select_category.
        assertTrue(categories.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(categories).getResultCode());
        GOODS_CATEGORY picked = (GOODS_CATEGORY) shadowOf(categories).getResultIntent()
                .getSerializableExtra("select_category");
        assertEquals(12, picked.cate_id);
    }

    private static String saveShown(GoodsImgPreviewActivity preview) {
        ShadowToast.reset();
        preview.findViewById(R.id.topview_right_layout).performClick();
        // Polls for up to 10 seconds, idling the main looper each time, until saving posts a
        // toast. The reset before the click keeps an earlier toast from ending the wait at once.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The progress dialog must be dismissed by the time the result toast shows.
        assertFalse(preview.progressDialog.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void previewSavesThePageShownAsAFile() throws IOException {
        ArrayList<GOODS_IMG> images = new ArrayList<GOODS_IMG>();
        // Page 0 is a real file and page 1 a path that does not exist. The preview opens on page
        // 1, so the first save is expected to fail.
        for (String path : new String[] {image("a.png"), "/nowhere/b.png"}) {
            GOODS_IMG img = new GOODS_IMG();
            img.isLocal = true;
            img.local_path = path;
            images.add(img);
        }
        Intent intent = new Intent().putExtra("images", images).putExtra("position", 1);
        GoodsImgPreviewActivity preview = Robolectric.buildActivity(GoodsImgPreviewActivity.class, intent)
                .setup().get();
        assertEquals("图片保存失败", saveShown(preview));

        ((ViewPager) preview.findViewById(R.id.fullscreen_viewpager)).setCurrentItem(0);
        String saved = saveShown(preview);
        // The success toast gives the saved file's path after a fixed prefix. The path is cut out
        // and the file must be non-empty.
        assertTrue(saved, saved.startsWith("图片存储路径为/"));
        assertTrue(new File(saved.substring("图片存储路径为".length())).length() > 0);
    }
}
