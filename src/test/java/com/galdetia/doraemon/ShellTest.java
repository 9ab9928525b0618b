package com.galdetia.doraemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bookfastpos.jumpclub.R;

import org.junit.Test;

import app.home.HomeFragment;
import config.AppConfig;

public class ShellTest extends AppTest {
    @Test
    public void startShowsHomeWithTheStoresAndTheTabs() {
        startApp();
        HomeFragment home = screen(HomeFragment.class);
        waitFor(() -> text(home.getView(), R.id.txtStoreName).equals("North Club"));
        assertEquals("18", text(home.getView(), R.id.txtCountNow));
        assertEquals(5, activity.tabLayout.getTabCount());
        assertEquals("Home", activity.tabLayout.getTabAt(0).getText());
        assertTrue(AppConfig.hasEcTab);
    }
}
