/*
 * Robolectric tests for the six verification screens, each run against LocalBackend on loopback. A
 * test signs up, marks earlier steps done at the backend with pass, then fetches a fresh step list
 * and builds whichever activity YzDao.nextNecAc returns. Results are read from that step list,
 * from the form the backend stored and from the next started intent. Replies reach the shared
 * replies map through rec, and waits poll with LocalBackend.await, so each request first removes
 * its old mark. Web steps are finished by calling the registered kmnative object directly, since
 * Robolectric's WebView runs no script.
 */
package loan.bralavo.com.loan2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.widget.MyWeb;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.Callable;

import loan.bralavo.com.loan2.bean.YzConfig;
import loan.bralavo.com.loan2.dao.ConfigDao;
import loan.bralavo.com.loan2.dao.YzDao;
import loan.bralavo.com.loan2.ui.CommitActivity;
import loan.bralavo.com.loan2.ui.ContactActivity;
import loan.bralavo.com.loan2.ui.FaceActivity;
import loan.bralavo.com.loan2.ui.InfoActivity;
import loan.bralavo.com.loan2.ui.MainActivity;
import loan.bralavo.com.loan2.ui.MobileActivity;
import loan.bralavo.com.loan2.ui.TbActivity;
import loan.bralavo.com.loan2.ui.ZmxyActivity;
import loan.bralavo.com.loan2.ui.widget.MyConnectPopuWindows;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static loan.bralavo.com.loan2.AccountTest.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The verification steps, each opened by YzDao.nextNecAc from the stand-in's step list. */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest {
    /**
     * The phone every test signs up with; form also uses it as the key into the backend's user
     * map.
     */
    static final String TEL = "13800001111";
    /**
     * Step names in the order the backend lists them. webStep treats a prefix of this array as the
     * steps already done and STEPS[done] as the step whose page it expects.
     */
    static final String[] STEPS = {"VERIFY_PERSON", "VERIFY_CONTACT", "VERIFY_FACE", "VERIFY_ZMXY",
            "VERIFY_TAOBAO", "VERIFY_MOBILE"};
    /**
     * Replies keyed by request mark. A mark is removed before its request is sent, so awaitReply
     * waits for the new reply and not an old one.
     */
    final HashMap<String, Object> replies = new HashMap<>();
    final BackRest.DoInView rec = new BackRest.DoInView() {
        public void netDone(String mark, int code, Object arg) {
            // A non-zero code is stored as the text "code N" so that awaitReply can fail on it.
            // Code 0 stores the payload; a null payload still leaves the key in the map, which
            // counts as a reply.
            replies.put(mark, code == 0 ? arg : "code " + code);
        }

        public void netFail(Call call) {
            // Any transport failure is kept under "fail" and fails the next awaitReply.
            replies.put("fail", call);
        }
    };

    /** The stand-in's Geocoder answer for any fix (Robolectric's is kept per Geocoder instance). */
    @Implements(Geocoder.class)
    public static class OneAddress {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // The info test later expects the thoroughfare as the form's street and the address
            // line as the text shown in address_j.
            Address a = new Address(Locale.CHINA);
            a.setAdminArea("北京市");
            a.setLocality("北京市");
            a.setSubLocality("朝阳区");
            a.setThoroughfare("建国路");
            a.setAddressLine(0, "北京市朝阳区建国路1号");
            return Collections.singletonList(a);
        }
    }

    @Test
    public void stepListFromReplyOpensInfoFirst() throws Exception {
        // The account must exist and be logged in before the step list is requested.
        AccountTest.signUp(TEL, "abc123", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for ConfigDao to hold the config, so the click runs with it loaded.
        LocalBackend.await(() -> ConfigDao.getInstance().isConfig());
        click(main, R.id.cw_ed);
        Intent next = awaitNext(main);
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        // The backend lists all six steps, and InfoActivity is the screen picked for the first
        // one.
        assertEquals(STEPS.length, YzDao.getInstance().getYzConfig().size());
    }

    @Test
    @Config(shadows = OneAddress.class)
    public void infoUploadsPhotosLocatesAndSendsItsForm() throws Exception {
        Activity a = open();
        int[][] photos = {{R.id.ll_front, R.id.iv_front}, {R.id.ll_behind, R.id.iv_behind},
                {R.id.ll_hand_front, R.id.iv_hfront}, {R.id.ll_hand_behind, R.id.iv_hbehind}};
        // One PNG per slot; the widths run from 1 to 4 pixels, so the four files differ and each
        // uploaded file can be matched back to its own slot.
        byte[][] shots = new byte[4][];
        for (int i = 0; i < photos.length; i++) {
            final int iv = photos[i][1];
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(i + 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            shots[i] = png.toByteArray();
            shoot(a, photos[i][0], shots[i]);
            // Waits until the slot's preview view is shown before taking the next photo.
            LocalBackend.await(() -> a.findViewById(iv).isShown());
        }
        // Exactly one stored file per slot so far.
        assertEquals(4, LocalBackend.server.files.size());
        // an upload that the server refuses still closes the progress dialog
        ((JsonObject) field(LocalBackend.server, "qiniu")).addProperty("expires", -60);
        shoot(a, R.id.ll_front, shots[0]);
        // The progress dialog is the latest dialog right after the capture result. It must close
        // even though the upload fails, and no fifth file may be stored.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        LocalBackend.await(() -> !progress.isShowing());
        assertEquals(4, LocalBackend.server.files.size());

        pick(a, R.id.tv_study);
        // pick takes the entry the picker shows first, which for the degree picker is 博士.
        assertEquals("博士", text(a, R.id.tv_study));
        // OK with the wheel untouched gives the preselected entry with its own index
        String[] got = new String[1];
        // The OK callback gets the index and the name. 博士 sits at index 2 of the array, so the
        // joined result is "2博士".
        new MyConnectPopuWindows(a, new String[]{"本科", "硕士", "博士"}, "博士").setBtOk((i, n) -> got[0] = i + n)
                .getContentView().findViewById(R.id.bt_ok).performClick();
        assertEquals("2博士", got[0]);

        // Grants both location permissions and plants a last-known network fix, so the address
        // click has a location that OneAddress turns into an address.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.91);
        fix.setLongitude(116.46);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) a.getSystemService(Activity.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        click(a, R.id.address_j);
        LocalBackend.await(() -> "北京市朝阳区建国路1号".equals(text(a, R.id.address_j)));

        ((EditText) a.findViewById(R.id.et_idnum)).setText("11010519491231002X");
        ((EditText) a.findViewById(R.id.et_qq)).setText("12345");
        click(a, R.id.bt_next);
        assertEquals("姓名不合法", ShadowToast.getTextOfLatestToast());
        // Drops the intents queued so far, so the later awaitNext returns only the one started by
        // the accepted submit.
        shadowOf(a).clearNextStartedActivities();
        // The rejected submit must not reach the backend: the person step is still 0.
        assertEquals(0, state("VERIFY_PERSON"));

        ((EditText) a.findViewById(R.id.et_name)).setText("张三");
        click(a, R.id.bt_next);
        // With a name set the submit is accepted and opens the contact step, after which the
        // backend reports the person step as 1.
        assertEquals(ContactActivity.class.getName(), awaitNext(a).getComponent().getClassName());
        assertEquals(1, state("VERIFY_PERSON"));
        JsonObject form = form("VERIFY_PERSON");
        String[] keys = {"id_photo_front", "id_photo_back", "id_photo_person_front", "id_photo_person_back"};
        // Each form key holds the name of an uploaded file, and its bytes must equal the shot
        // taken for the matching slot, in the order of photos.
        for (int i = 0; i < keys.length; i++)
            assertArrayEquals(shots[i], LocalBackend.server.files.get(form.get(keys[i]).getAsString()));
        assertEquals("张三|博士|建国路|11010519491231002X", form.get("name").getAsString() + "|"
                + form.get("degree").getAsString() + "|" + form.get("street").getAsString() + "|"
                + form.get("id_num").getAsString());
    }

    @Test
    public void contactSendsAndMovesOn() throws Exception {
        // With only the person step done, the screen picked must be ContactActivity.
        Activity a = open("VERIFY_PERSON");
        assertEquals(ContactActivity.class, a.getClass());
        pick(a, R.id.tv_relation);
        ((EditText) a.findViewById(R.id.et_name)).setText("李四");
        ((EditText) a.findViewById(R.id.et_phone)).setText("13900002222");
        click(a, R.id.bt_next);
        assertEquals(FaceActivity.class.getName(), awaitNext(a).getComponent().getClassName());
        assertEquals(1, state("VERIFY_CONTACT"));
        JsonObject form = form("VERIFY_CONTACT");
        // The relation is whatever entry the picker showed, so it is read back from the view
        // rather than fixed here.
        assertEquals(text(a, R.id.tv_relation), form.get("relation").getAsString());
        assertEquals("13900002222", form.get("mobile").getAsString());
    }

    @Test
    public void faceOpensAlipayLinkAndMovesOnAtCallback() throws Exception {
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")), alipay);
        pass("VERIFY_PERSON", "VERIFY_CONTACT");
        assertEquals(FaceActivity.class, openClass());
        // Keeps the controller, so the return link can later be delivered as a new intent to this
        // same instance.
        ActivityController<FaceActivity> c = Robolectric.buildActivity(FaceActivity.class).setup();
        FaceActivity a = c.get();
        click(a, R.id.bt_next);
        Uri link = awaitNext(a).getData();
        assertTrue(link.toString().startsWith("alipays://platformapi/startapp?appId=20000067&url="));
        // The link's url parameter is a page on the backend, and its text must name the face step.
        String page = get(link.getQueryParameter("url"));
        assertTrue(page.contains("VERIFY_FACE"));

        // Alipay follows the page's "同意授权" link back to the app
        Matcher agree = Pattern.compile("href=\"([^\"]+)\">同意授权").matcher(page);
        // Pulls out the href of the agree anchor, the link the page offers for returning to the
        // app.
        assertTrue(agree.find());
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(agree.group(1)));
        // The return link must resolve to FaceActivity through its manifest filter.
        assertEquals(FaceActivity.class.getName(), a.getPackageManager().resolveActivity(back, 0).activityInfo.name);
        // Delivers the link to the running activity as a new intent; after this its web view has
        // loaded a result page.
        c.newIntent(back);
        MyWeb web = (MyWeb) a.findViewById(R.id.mw_web);
        // The result page calls kmnative.callback(1), and by this point the backend already
        // records the face step as 1.
        String result = get(shadowOf(web.wbZm).getLastLoadedUrl());
        assertTrue(result.contains("kmnative.callback(1)"));
        assertEquals(1, state("VERIFY_FACE"));
        ((FaceActivity.JavaJsBack) shadowOf(web.wbZm).getJavascriptInterface("kmnative")).callback(1);
        assertEquals(ZmxyActivity.class.getName(), awaitNext(a).getComponent().getClassName());
    }

    @Test
    public void zmxyLoadsPageAndMovesOnAtCallback() throws Exception {
        // ZMXY is STEPS[3], the step that follows three done steps.
        webStep(ZmxyActivity.class, 3, TbActivity.class);
    }

    @Test
    public void tbLoadsPageAndMovesOnAtCallback() throws Exception {
        webStep(TbActivity.class, 4, MobileActivity.class);
    }

    @Test
    public void mobileLoadsPageAndMovesOnAtCallback() throws Exception {
        webStep(MobileActivity.class, 5, CommitActivity.class);
    }

    @Test
    public void mobileAlreadySentToastsAndClosesTheDialog() throws Exception {
        // All six steps are done, mobile included, so opening the mobile screen gets the backend's
        // refusal.
        pass(STEPS);
        Activity a = Robolectric.buildActivity(MobileActivity.class).setup().get();
        // The progress dialog shown at start. Once the refusal toast appears, both it and the
        // pull-to-refresh spinner must have stopped.
        Dialog progress = ShadowDialog.getLatestDialog();
        LocalBackend.await(() -> "不允许重复提交".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
        assertFalse(((SwipeRefreshLayout) a.findViewById(R.id.sr_fresh)).isRefreshing());
    }

    @Test
    public void commitSendsTheCommit() throws Exception {
        Activity a = open(STEPS);
        assertEquals(CommitActivity.class, a.getClass());
        click(a, R.id.bt_next);
        // ProgressDialog is itself an AlertDialog, so the wait excludes it to catch the result
        // dialog.
        LocalBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的资料已提交，请耐心等待审核结果。", shadowOf(d).getMessage().toString());
        // After the commit, the person step reports 2 rather than the 1 that a sent form gives.
        assertEquals(2, state("VERIFY_PERSON"));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button must finish the screen.
        LocalBackend.await(() -> a.isFinishing());
    }

    /** The step after the first `done` steps loads its page and, at callback(1), opens `next`. */
    void webStep(Class<?> step, int done, Class<?> next) throws Exception {
        // Arrays.copyOf keeps the first done names. For example, done 3 passes person, contact and
        // face, which leaves STEPS[3], VERIFY_ZMXY, as the expected page.
        Activity a = open(Arrays.copyOf(STEPS, done));
        assertEquals(step, a.getClass());
        MyWeb web = (MyWeb) a.findViewById(R.id.mw_web);
        // The page URL is loaded asynchronously, so the test waits until there is one.
        LocalBackend.await(() -> shadowOf(web.wbZm).getLastLoadedUrl() != null);
        assertTrue(get(shadowOf(web.wbZm).getLastLoadedUrl()).contains(STEPS[done]));
        ((MobileActivity.JavaJsBack) shadowOf(web.wbZm).getJavascriptInterface("kmnative")).callback(1);
        // The callback must start the given next screen.
        assertEquals(next.getName(), awaitNext(a).getComponent().getClassName());
    }


    /** Logs in, completes `done` at the stand-in, then starts the screen nextNecAc picks. */
    Activity open(String... done) throws Exception {
        pass(done);
        // asSubclass fails if the class that nextNecAc returns is not an Activity.
        return Robolectric.buildActivity(openClass().asSubclass(Activity.class)).setup().get();
    }

    Class<?> openClass() throws Exception {
        // Drops the last step-list reply so the wait sees this fetch, then picks the screen from
        // the fresh list.
        replies.remove("getyz");
        YzDao.getInstance().getYz(rec);
        awaitReply("getyz");
        return YzDao.getInstance().nextNecAc(false);
    }

    /** Sends each step's fill and opens the authorised link of those that answer with a page. */
    void pass(String... done) throws Exception {
        // Logs the test phone in before any step is sent.
        AccountTest.signUp(TEL, "abc123", true);
        for (String step : done) {
            HashMap<String, Object> fill = new HashMap<>();
            // substring(7) cuts off "VERIFY_", so VERIFY_FACE is sent as INFO_TYPE_FACE.
            fill.put("type", "INFO_TYPE_" + step.substring(7));
            replies.remove("upfaceid");
            YzDao.getInstance().upFaceId(rec, fill);
            Object page = awaitReply("upfaceid");
            // A null payload ends the step here. A string is a page link, and its params and sign
            // are sent to the USER_FACE_BACK address, as following the agree link does in the face
            // test.
            if (page != null) {
                Uri u = Uri.parse((String) page);
                get(String.format(loan.bralavo.com.loan2.until.Config.USER_FACE_BACK,
                        u.getQueryParameter("params"), u.getQueryParameter("sign")));
            }
        }
    }

    /** The step's result in a fresh step list from the stand-in. */
    int state(String step) throws Exception {
        replies.remove("getyz");
        YzDao.getInstance().getYz(rec);
        awaitReply("getyz");
        for (YzConfig c : YzDao.getInstance().getYzConfig())
            if (c.getName().equals(step))
                return c.getResult();
        // Returns -1 when the step is missing from the list.
        return -1;
    }

    /** The form the stand-in keeps for the step (read from its fields: it has no accessor). */
    static JsonObject form(String step) throws Exception {
        // Reads private fields of the backend: the user map is keyed by phone, and each user's
        // info map is keyed by step name.
        Object user = ((Map<?, ?>) field(LocalBackend.server.loans(), "users")).get(TEL);
        return (JsonObject) ((Map<?, ?>) field(user, "info")).get(step);
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not at its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    Object awaitReply(String mark) throws Exception {
        // Waits for the mark, then fails if a transport failure was recorded or if the reply
        // carried a non-zero code.
        LocalBackend.await(() -> replies.containsKey(mark));
        assertNull(replies.get("fail"));
        assertFalse(String.valueOf(replies.get(mark)).startsWith("code "));
        return replies.get(mark);
    }

    static String get(String url) throws Exception {
        // A blocking GET on the test thread; the whole response body is read as text.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the view's picker and takes the entry it shows. */
    /** Taps a photo slot and returns `shot` as the camera's picture for it. */
    static void shoot(Activity a, int slot, byte[] shot) throws Exception {
        // The click starts the camera for a result, with the slot's view id as the request code.
        click(a, slot);
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(slot, camera.requestCode);
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the shot where the camera would have saved it: the app's external pictures
        // folder, under the last segment of the EXTRA_OUTPUT URI.
        try (FileOutputStream os = new FileOutputStream(new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment()))) {
            os.write(shot);
        }
        // Returns RESULT_OK with no data intent, so the picture reaches the activity only through
        // the file written above.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    static void pick(Activity a, int id) throws Exception {
        click(a, id);
        // The picker is the application's latest popup window. Its OK button takes the entry it
        // shows and must close it.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.bt_ok).performClick();
        assertFalse(picker.isShowing());
    }

    static Intent awaitNext(Activity a) throws Exception {
        Intent[] n = new Intent[1];
        // Polls for the next started intent and removes it from the queue; the array carries it
        // out of the lambda.
        LocalBackend.await((Callable<Boolean>) () -> (n[0] = shadowOf(a).getNextStartedActivity()) != null);
        return n[0];
    }
}
