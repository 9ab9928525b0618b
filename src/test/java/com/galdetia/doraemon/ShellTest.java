/*
 * Checks the app shell around its screens: the start-up home page, server-chosen home themes and
 * colours, the update prompt, the log-in gate on the My tab, the offline banner, back navigation
 * and the centre shop button. Each test shapes server.data() before startApp or launch, then waits
 * on views or AppConfig values that the app sets from the server's answers.
 */
package com.galdetia.doraemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;

import com.bookfastpos.jumpclub.R;

import org.junit.Test;

import app.home.HomeFragment;
import app.login.LoginDialogFragment;
import app.message.PersonalMessageFragment;
import config.AppConfig;
import info.EcInfoDialog;

public class ShellTest extends AppTest {
    @Test
    public void startShowsHomeWithTheFollowedStoreAndTheTabs() {
        follow("S1");
        startApp();
        HomeFragment home = screen(HomeFragment.class);
        // The count text is read only after the store name has appeared.
        waitFor(() -> text(home.getView(), R.id.txtStoreName).equals("North Club"));
        assertEquals("18", text(home.getView(), R.id.txtCountNow));
        assertEquals(5, activity.tabLayout.getTabCount());
        assertEquals("Home", activity.tabLayout.getTabAt(0).getText());
        assertTrue(AppConfig.hasEcTab);
    }

    @Test
    public void eachThemeOfTheServerGivesItsHomeLayout() {
        // Runs themes 1 to 3 in turn. leaveApp at the end of each round lets the next startApp
        // read the new themeId, which AppConfig.homeStyle must then equal.
        for (int theme = 1; theme <= 3; theme++) {
            server.data().getAsJsonObject("theme").addProperty("themeId", theme);
            startApp();
            assertEquals(theme, AppConfig.homeStyle);
            waitFor(() -> activity.tabLayout.getLayoutParams().width > 0);
            assertNotNull(screen(HomeFragment.class).getView().findViewById(R.id.lltitle_brandname));
            // Theme 1 puts news behind img_news and the other themes behind item_news. Either way,
            // a guest who taps it gets LoginDialogFragment.
            click(screen(HomeFragment.class).getView(), theme == 1 ? R.id.img_news : R.id.item_news);
            dialog(LoginDialogFragment.class);
            leaveApp();
        }
    }

    @Test
    public void emptyThemeColoursFromTheServerFallBackToWhite() {
        // The two background colours come from two different objects, and both are sent empty. The
        // app is expected to store #FFFFFFFF for each in its preferences.
        server.data().getAsJsonObject("baseSettings").addProperty("baseBackgroundColor", "");
        server.data().getAsJsonObject("theme").addProperty("baseBackgroundColor2", "");
        server.data().getAsJsonObject("theme").addProperty("themeId", 3);
        startApp();
        waitFor(() -> AppConfig.homeStyle == 3 && activity.tabLayout.getLayoutParams().width > 0);
        assertEquals("#FFFFFFFF", util.PrefUtil.get(activity, "THEME_baseBackgroundColor1", "string"));
        assertEquals("#FFFFFFFF", util.PrefUtil.get(activity, "THEME_baseBackgroundColor2", "string"));
    }

    @Test
    public void anOptionalUpdateOffersLaterAndGoesOnToHome() {
        // Raising latest to 9.0.0 makes checkVersion answer isLatestVersion false for any lower
        // sent version. For example, compare("1.2.0", "9.0.0") gives 1 − 9 = −8.
        server.data().getAsJsonObject("version").addProperty("latest", "9.0.0");
        launch();
        Dialog prompt = alert();
        // In this prompt, btn_confirm carries the "later" label and btn_cancel the "update now"
        // label. Clicking btn_confirm therefore means later, after which the five tabs appear.
        assertEquals(activity.getString(R.string.upgrade_later), ((Button) prompt.findViewById(R.id.btn_confirm)).getText());
        assertEquals(activity.getString(R.string.upgrade_now), ((Button) prompt.findViewById(R.id.btn_cancel)).getText());
        click(prompt.getWindow().getDecorView(), R.id.btn_confirm);
        waitFor(() -> activity.tabLayout.getTabCount() == 5);
    }

    @Test
    public void aForcedUpdateOnlyOpensTheStore() {
        server.data().getAsJsonObject("version").addProperty("latest", "9.0.0");
        // With minimum also at 9.0.0, isForceUpdate becomes true. The prompt then hides
        // btn_cancel, and btn_confirm opens the market page and finishes the activity.
        server.data().getAsJsonObject("version").addProperty("minimum", "9.0.0");
        launch();
        Dialog prompt = alert();
        assertEquals(View.GONE, prompt.findViewById(R.id.btn_cancel).getVisibility());
        click(prompt.getWindow().getDecorView(), R.id.btn_confirm);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.bookfastpos.jumpclub", store.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myTabAsksToLogInAndCancellingGoesBack() {
        startApp();
        selectTab(R.string.fragment_main_tab_my_title);
        LoginDialogFragment login = dialog(LoginDialogFragment.class);
        click(login.getView(), R.id.img_cancel);
        idle(300);
        // After cancelling, the selection must fall back to tab 0, which is Home.
        assertEquals(0, activity.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void offlineTheBannerShowsAndItsRetryReloadsOnceOnline() {
        startApp();
        login("0912345678", "password1");
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current NetworkInfo is kept so it can be restored. Setting null makes the shadow
        // report no active network.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.showMessageCenter();
        screen(PersonalMessageFragment.class);
        waitFor(() -> activity.noNetworkLayout.getVisibility() == View.VISIBLE);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Retry is clicked only after the network is back, so the banner hiding shows that the
        // reload went through.
        click(activity.noNetworkLayout, R.id.img_no_network_cancel);
        waitFor(() -> activity.noNetworkLayout.getVisibility() == View.GONE);
    }

    @Test
    public void backClosesAPushedScreen() {
        startApp();
        activity.showStoreInfo("S1");
        waitFor(() -> top() instanceof store.StoreInfoFragment);
        activity.onBackPressed();
        idle(300);
        assertNull(top());
    }

    @Test
    public void theCentreButtonOpensTheShop() {
        startApp();
        assertEquals(View.VISIBLE, activity.tabCenterLayout.getVisibility());
        click(activity.getWindow().getDecorView(), R.id.layout_tab_center);
        EcInfoDialog shop = dialog(EcInfoDialog.class);
        assertFalse(shop.getView().findViewById(R.id.web_view) == null);
    }
}
