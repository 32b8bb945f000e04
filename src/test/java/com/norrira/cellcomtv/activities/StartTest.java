package com.norrira.cellcomtv.activities;

import static org.junit.Assert.assertEquals;

import com.norrira.cellcomtv.AppTestBase;

import org.junit.Test;

import java.util.Arrays;

/** From the launcher SplashActivity to MainActivity's Home, the drawer built from the backend's VOD tree. */
public class StartTest extends AppTestBase {

    @Test
    public void splashLoadsAndOpensHomeWithTheBackendsCategoriesInTheDrawer() {
        MainActivity main = startApp();
        assertEquals(Arrays.asList("Home", "Recordings", "Channels", "Movies", "Series", "Kids", "Settings"), drawerItems(main));
    }
}
