/*
 * Tests the update flow driven by the common config from StubServer's catalogue. catalogueConfig
 * parses that config into an AppConfigBean; tests edit it and save it through AppConfigManager,
 * and UpdateDialogUtils and GrayReleaseManager read it back. click() shows an UpdateDialogFactory
 * dialog on a bare FragmentActivity host and clicks one button. showGray() asks GrayReleaseManager
 * to show and returns the new dialog or null. setUp points the router at this test's application
 * and applies the download config, so the APK lands in the video download directory.
 */
package com.ralbetec.jalnoren.android.main.softupdate;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralbetec.jalnoren.android.download.DownloadManager2;
import com.ralbetec.jalnoren.android.main.MainActivity;
import com.ralbetec.jalnoren.android.main.R;
import com.ralbetec.jalnoren.android.setting.WebViewActivity;
import com.ralbetec.jalnoren.core.service.app.UpdateDialogUtils;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigBean;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager;
import com.ralbetec.jalnoren.core.service.appconfig.ButtonBean;
import com.ralbetec.jalnoren.core.service.appconfig.GrayReleaseConfigBean;
import com.ralbetec.jalnoren.core.service.update.UpdateClickReporter;
import com.ralbetec.jalnoren.core.service.update.UpdateDialogFactory;
import com.ralbetec.jalnoren.core.service.update.gray.GrayReleaseClickReporter;
import com.ralbetec.jalnoren.core.service.update.gray.GrayReleaseDialogFactory;
import com.ralbetec.jalnoren.core.service.update.gray.GrayReleaseManager;
import com.ralbetec.jalnoren.core.service.video.VideoDownloadHelper;
import com.ralbetec.jalnoren.core.service.widget.commondialog.CommonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import stubserver.DownloadFilesApi;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18: the update dialogs and their buttons, the update check, the APK download with progress and its install. */
@RunWith(RobolectricTestRunner.class)
public class SoftUpdateTest {
    /**
     * The check URL that softUpdate buttons carry; SoftUpdateActivity receives it as its "url"
     * extra.
     */
    private static final String CHECK = "http://api-base.kidsvideo.example/Product/GetSoftUpdate";
    private Application app;
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Clears recorded requests and injected failures, such as the 503 on busy.apk, between
        // tests.
        StubServer.reset();
        app = RuntimeEnvironment.getApplication();
        // ARouter inits once a JVM and starts activities from the first test's application: point it at this one's
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        // the download engine as the splash sets it up (MainPresenterImpl.start)
        DownloadManager2.DownloadConfigBuilder.getInstance().setDatabaseName("video.db").setRetryCount(9)
                .setSavePath(VideoDownloadHelper.getDownloadDirectory()).setLimits(3, 0).apply();
        // A bare host lets dialogs be shown without building the home screen.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void mandatoryUpdateFromTheHomeDialogIsDownloadedAndInstalled() throws Exception {
        AppConfigBean config = catalogueConfig();
        // The first alert button is made mandatory before the home screen is built, so home shows
        // its dialog under the tag "dialog".
        config.getAlertConfig().getButtonList().get(0).setActionCode("MandatoryUpdate");
        AppConfigManager.getInstance().saveConfig(config);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        buttons((CommonDialog) home.getSupportFragmentManager().findFragmentByTag("dialog")).getChildAt(0).performClick();
        Intent update = nextStarted();
        assertEquals(SoftUpdateActivity.class.getName(), update.getComponent().getClassName());
        // Clicking that button opens SoftUpdateActivity flagged as mandatory.
        assertTrue(update.getBooleanExtra("isMandatoryUpdate", false));

        ActivityController<SoftUpdateActivity> controller = Robolectric.buildActivity(SoftUpdateActivity.class, update).setup();
        SoftUpdateActivity activity = controller.get();
        // The size comes from the catalogue button's argument, shown as "文件：12.5M".
        assertEquals("文件：12.5M", text(activity.findViewById(R.id.main_soft_update_point_size)));
        activity.findViewById(R.id.main_soft_update_point_cancel).performClick();
        idle();
        // Cancelling a mandatory update leaves the screen open.
        assertFalse(activity.isFinishing());

        // Download posts to the check URL, fetches the APK, then starts the install. The loop
        // waits up to 1000 rounds of 10 ms for that install intent.
        activity.findViewById(R.id.main_soft_update_point_download).performClick();
        Intent install = null;
        for (int i = 0; i < 1000 && install == null; i++) {
            Thread.sleep(10);
            install = nextStarted();
        }
        assertEquals("POST", StubServer.last("/Product/GetSoftUpdate").method());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is offered through the app's FileProvider authority as a package archive.
        assertEquals("com.ralbetec.jalnoren.miumiu.fileprovider", install.getData().getAuthority());
        // The APK is saved in the download directory under the app name plus "(最新应用)".
        File apk = new File(VideoDownloadHelper.getDownloadDirectory(), activity.getString(R.string.replaceable_string_app_name) + "(最新应用)");
        assertArrayEquals(DownloadFilesApi.content("/app/miumiu-8.65.00.00.apk"), Files.readAllBytes(apk.toPath()));
        // After the install starts, progress reads 100, the screen finishes, and Robolectric
        // records that the process was killed.
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.main_soft_update_progress)).getProgress());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        controller.destroy();
    }

    @Test
    public void updateDialogShowsInItsVersionRangeUntilNoRemind() {
        AppConfigBean config = catalogueConfig();   // versions 8600000..8640000; the app is 8640000
        AppConfigManager.getInstance().saveConfig(config);
        // App version 8640000 lies inside 8600000..8640000, so the dialog shows.
        assertTrue(UpdateDialogUtils.shouldShowUpdateDialog(app));
        click(config.getAlertConfig().getButtonList(), 1);   // "Don't remind me"
        assertFalse(UpdateDialogUtils.shouldShowUpdateDialog(app));
        config.getAlertConfig().getButtonList().get(0).setActionCode("MandatoryUpdate");
        AppConfigManager.getInstance().saveConfig(config);
        assertTrue(UpdateDialogUtils.shouldShowUpdateDialog(app));   // a mandatory update always shows
        config.getAlertConfig().getButtonList().get(0).setActionCode("softUpdate");
        // Raising the end to 8650000 makes a new range, which clears the earlier "Don't remind
        // me".
        config.getAlertConfig().setCvRegionEnd(8650000);
        AppConfigManager.getInstance().saveConfig(config);
        assertTrue(UpdateDialogUtils.shouldShowUpdateDialog(app));   // a new range reminds again
        // 8641000 is above the app's 8640000, so the app is out of range and nothing shows.
        config.getAlertConfig().setCvRegionStart(8641000);
        AppConfigManager.getInstance().saveConfig(config);
        assertFalse(UpdateDialogUtils.shouldShowUpdateDialog(app));
    }

    @Test
    public void eachUpdateDialogButtonRunsItsAction() {
        // The action codes are outer link, inner link and close; each button's label is its code.
        List<ButtonBean> links = Arrays.asList(button("TargertOutURl", "http://www.kidsvideo.example/news", null),
                button("TargertInnerURL", "http://www.kidsvideo.example/help", null), button("CloseDialog", null, null));
        // An outer link opens as ACTION_VIEW and dismisses the dialog.
        CommonDialog dialog = click(links, 0);
        Intent started = nextStarted();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://www.kidsvideo.example/news", started.getDataString());
        assertFalse(dialog.isAdded());
        click(links, 1);
        started = nextStarted();
        // An inner link opens WebViewActivity with the address in "url".
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://www.kidsvideo.example/help", started.getStringExtra("url"));
        dialog = click(links, 2);
        // CloseDialog starts nothing but still dismisses.
        assertNull(nextStarted());
        assertFalse(dialog.isAdded());

        // softUpdate passes arg1 as "url" and arg2 as "size", is not mandatory, and dismisses the
        // dialog.
        dialog = click(Arrays.asList(button("softUpdate", CHECK, "12.5")), 0);
        started = nextStarted();
        assertEquals(SoftUpdateActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(CHECK, started.getStringExtra("url"));
        assertEquals("12.5", started.getStringExtra("size"));
        assertFalse(started.getBooleanExtra("isMandatoryUpdate", true));
        assertFalse(dialog.isAdded());
        // mandatory: the dialog stays on the official channel and an outside tap doesn't close it
        dialog = click(Arrays.asList(button("MandatoryUpdate", CHECK, "12.5")), 0);
        assertTrue(nextStarted().getBooleanExtra("isMandatoryUpdate", false));
        // A tap on the dialog's root, outside the buttons, leaves it shown.
        dialog.getView().findViewById(com.ralbetec.jalnoren.core.service.R.id.common_dialog_ll_root).performClick();
        idle();
        assertTrue(dialog.isAdded());
    }

    @Test
    public void buttonWithoutActionCodeDoesNothingInEitherDialog() {
        // A null action code starts nothing and leaves the dialog shown.
        CommonDialog dialog = click(Arrays.asList(button(null, null, null)), 0);
        assertNull(nextStarted());
        assertTrue(dialog.isAdded());
        GrayReleaseConfigBean gray = catalogueConfig().getGrayReleaseConfig();
        gray.getButtonList().add(0, button(null, null, null));   // the dialog shows three buttons at most
        dialog = GrayReleaseDialogFactory.createDialog(host, gray, new GrayReleaseClickReporter());
        dialog.show(host.getSupportFragmentManager(), "gray");
        idle();
        // Child 0 is the button without an action code, inserted first.
        buttons(dialog).getChildAt(0).performClick();
        assertNull(nextStarted());
        assertTrue(dialog.isAdded());
    }

    @Test
    public void grayReleaseShowsInItsRangeUpToItsCountUntilNoRemind() {
        AppConfigBean config = catalogueConfig();   // versions 8600000..8640000 below target 8650000, shown twice
        GrayReleaseConfigBean gray = config.getGrayReleaseConfig();
        // A link button is added so the gray dialog's dropping of links can be checked.
        gray.getButtonList().add(button("TargertOutURl", "http://www.kidsvideo.example/news", null));
        gray.setTargetUpdateVersion(1);   // not above the app's version; a new target also resets the count
        AppConfigManager.getInstance().saveConfig(config);
        // Target 1 is not above the app's version, so nothing shows.
        assertFalse(GrayReleaseManager.getInstance().shouldShow(app));
        gray.setTargetUpdateVersion(8650000);
        AppConfigManager.getInstance().saveConfig(config);
        // With target 8650000 the dialog shows twice; the third request returns null because the
        // show count is used up.
        for (int i = 0; i < 2; i++) {
            assertEquals(3, buttons(showGray()).getChildCount());   // links are left out
        }
        assertNull(showGray());
        // A new target resets the count. Clicking button 1 there ("Don't remind me") hides it
        // again.
        gray.setTargetUpdateVersion(8660000);
        AppConfigManager.getInstance().saveConfig(config);
        buttons(showGray()).getChildAt(1).performClick();   // "Don't remind me"
        idle();
        assertNull(showGray());
        // Making the third button mandatory shows the dialog despite the no-remind.
        gray.getButtonList().get(2).setActionCode("MandatoryUpdate");
        AppConfigManager.getInstance().saveConfig(config);
        assertTrue(GrayReleaseManager.getInstance().shouldShow(app));   // a mandatory update always shows

        // not while an APK downloads, nor outside its versions
        StubServer.fail("/app/busy.apk", 503);
        DownloadManager2.getInstance().startApkDownload("busy", app.getPackageName(), "http://download.kidsvideo.example/app/busy.apk", "busy", "", "");
        assertFalse(GrayReleaseManager.getInstance().shouldShow(app));
        DownloadManager2.getInstance().cancelDownload("busy");
        assertTrue(GrayReleaseManager.getInstance().shouldShow(app));
        // End version 8630000 is below the app's 8640000, so it is out of range.
        gray.setEndVersion(8630000);
        AppConfigManager.getInstance().saveConfig(config);
        assertFalse(GrayReleaseManager.getInstance().shouldShow(app));
    }

    /** The dialog show() put up, or null. */
    private CommonDialog showGray() {
        // show() adds its dialog under the tag "dialog". If the fragment found under that tag is
        // the same object before and after, nothing new was shown.
        Fragment before = host.getSupportFragmentManager().findFragmentByTag("dialog");
        GrayReleaseManager.getInstance().show(host, host.getSupportFragmentManager());
        idle();
        Fragment after = host.getSupportFragmentManager().findFragmentByTag("dialog");
        return after == before ? null : (CommonDialog) after;
    }

    /**
     * Idles after show so the dialog's view exists before the click, and again after so the action
     * has run.
     */
    private CommonDialog click(List<ButtonBean> buttons, int index) {
        CommonDialog dialog = UpdateDialogFactory.createDialog(host, "New version", "New songs", buttons, new UpdateClickReporter());
        dialog.show(host.getSupportFragmentManager(), "dialog");
        idle();
        buttons(dialog).getChildAt(index).performClick();
        idle();
        return dialog;
    }

    private static ViewGroup buttons(CommonDialog dialog) {
        // The dialog's button row; its children follow the order of the button list.
        return dialog.getView().findViewById(com.ralbetec.jalnoren.core.service.R.id.common_dialog_ll_btn);
    }

    private static ButtonBean button(String code, String arg1, String arg2) {
        ButtonBean b = new ButtonBean();
        // The action code doubles as the label. arg1 and arg2 carry the action's arguments, such
        // as a URL and a size.
        b.setButtonContent(code);
        b.setActionCode(code);
        b.setArg1(arg1);
        b.setArg2(arg2);
        return b;
    }

    private static AppConfigBean catalogueConfig() {
        // Each call parses a new copy, so edits take effect only once it is passed to saveConfig.
        return new Gson().fromJson(StubServer.catalogue().get("commonConfig"), AppConfigBean.class);
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        // Idles first so navigations posted to the main looper have started.
        idle();
        return shadowOf(app).getNextStartedActivity();
    }
}
