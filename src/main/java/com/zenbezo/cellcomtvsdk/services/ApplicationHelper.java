/*
 * Builds the ordered lists of launchable TV apps for a launcher screen and keeps each list's
 * package order in shared preferences. Installed packages are scanned and filtered by
 * getAllInstalledLeanbackApplications. The two getLeanback... builders then split out pinned apps
 * and reorder the rest by the saved order through sortListByPref. They overwrite the saved order
 * with the new result. The refresh... methods must read the saved order before calling a builder,
 * since the builder replaces it; they then compare old and new to set the refresh flag. Icons,
 * banners and models come from PackageManager, and openApp launches a package.
 */
package com.zenbezo.cellcomtvsdk.services;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.data.applications.CTVApplicationsData;
import com.zenbezo.cellcomtvsdk.models.CTVApplicationModel;
import com.zenbezo.cellcomtvsdk.utils.CTVSharedPrefsManager;

import java.util.ArrayList;
import java.util.List;

public class ApplicationHelper {
    private static final String TAG = "ApplicationHelper";

    /**
     * System apps whose package contains any of these entries as a substring are kept by the scan;
     * other system apps are dropped. Filled once in the static block below and only read
     * afterwards.
     */
    private static ArrayList<String> mWhiteListSystemApps = new ArrayList<>();

    //ALL APPS
    public static final String PACKAGE_NAME_AMAZON_PRIME_VIDEO = "com.amazon.amazonvideo.livingroom";
    public static final String PACKAGE_NAME_AMAZON_PRIME_VIDEO_DEBUG = "com.amazon.amazonvideo.livingroom.debug";
    public static final String PACKAGE_NAME_NORRIRA = "com.norrira.norrira_tv";
    public static final String PACKAGE_NAME_NORRIRA_DEV = "com.norrira.norrira_tv.dev";
    public static final String PACKAGE_NAME_NORRIRA_LAB = "com.norrira.norrira_tv.lab";
    public static final String PACKAGE_NAME_NORRIRA_QA = "com.norrira.norrira_tv.qa";
    public static final String PACKAGE_NAME_NORRIRA_STB = "com.norrira.norrira_tv.stb";
    public static final String PACKAGE_NAME_NORRIRA_STB_DEV = "com.norrira.norrira_tv.stb.dev";
    public static final String PACKAGE_NAME_NORRIRA_STB_LAB = "com.norrira.norrira_tv.stb.lab";
    public static final String PACKAGE_NAME_NORRIRA_STB_QA = "com.norrira.norrira_tv.stb.qa";
    public static final String PACKAGE_NAME_GOOGLE_GAMES = "com.google.android.play.games";
    public static final String PACKAGE_NAME_GOOGLE_MUSIC = "com.google.android.music";
    public static final String PACKAGE_NAME_GOOGLE_PLAY = "com.android.vending";
    public static final String PACKAGE_NAME_GOOGLE_VIDEOS = "com.google.android.videos";
    public static final String PACKAGE_NAME_NETFLIX = "com.netflix.ninja";
    public static final String PACKAGE_NAME_YOUTUBE = "com.google.android.youtube.tv";

    static {
        mWhiteListSystemApps.add(PACKAGE_NAME_NORRIRA);
        mWhiteListSystemApps.add(PACKAGE_NAME_NORRIRA_LAB);
        mWhiteListSystemApps.add(PACKAGE_NAME_NORRIRA_QA);
        mWhiteListSystemApps.add(PACKAGE_NAME_NORRIRA_DEV);
        mWhiteListSystemApps.add(PACKAGE_NAME_NORRIRA_STB);
        mWhiteListSystemApps.add(PACKAGE_NAME_NORRIRA_STB_LAB);
        mWhiteListSystemApps.add(PACKAGE_NAME_NORRIRA_STB_QA);
        mWhiteListSystemApps.add(PACKAGE_NAME_NORRIRA_STB_DEV);
        mWhiteListSystemApps.add(PACKAGE_NAME_GOOGLE_MUSIC);
        mWhiteListSystemApps.add(PACKAGE_NAME_GOOGLE_GAMES);
        mWhiteListSystemApps.add(PACKAGE_NAME_GOOGLE_PLAY);
        mWhiteListSystemApps.add(PACKAGE_NAME_NETFLIX);
        mWhiteListSystemApps.add(PACKAGE_NAME_YOUTUBE);
        mWhiteListSystemApps.add(PACKAGE_NAME_AMAZON_PRIME_VIDEO);
    }

    /**
     * Returns one model per installed package that has a leanback launch intent. System apps are
     * dropped unless whitelisted, and so is currentPackage. The result follows PackageManager's
     * order, and an empty list comes back if nothing qualifies.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static List<CTVApplicationModel> getAllInstalledLeanbackApplications(Context applicationContext, String currentPackage) {
        List<CTVApplicationModel> applications = new ArrayList<>();
        PackageManager packageManager = applicationContext.getPackageManager();
        List<ApplicationInfo> apps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo app : apps) {
            String app_package = app.packageName;

            // A null intent means the package cannot be launched from a TV launcher. The same test
            // makes getModelFromAppInfo return null, so packages passing here yield non-null
            // models.
            Intent intent = packageManager.getLeanbackLaunchIntentForPackage(app_package);
            if (intent == null) {
                continue;
            }
            // FLAG_SYSTEM is bit 1, so comparing the masked value with 1 tests whether the system
            // bit is set.
            if (!isPackageNameExistInlist(app_package, mWhiteListSystemApps) && (app.flags & ApplicationInfo.FLAG_SYSTEM) == 1)
                continue;
            // TextUtils.equals treats two nulls as equal, so a null currentPackage only matches a
            // null package name.
            if (TextUtils.equals(app_package, currentPackage))
                continue;

            applications.add(getModelFromAppInfo(packageManager, app));
        }

        return applications;
    }

    /**
     * Returns false for a null or empty list, or an empty package name. Otherwise it returns true
     * on an exact match or on any entry contained in the package name.
     */
    private static boolean isPackageNameExistInlist(String app_package, List<String> whiteListPackages) {
        if (whiteListPackages == null || whiteListPackages.isEmpty() || TextUtils.isEmpty(app_package))
            return false;

        // Exact-match fast path; the loop below would also catch this case.
        if (whiteListPackages.contains(app_package)) {
            return true;
        }
        for (String packageWhiteList : whiteListPackages) {
            // Substring match, so one entry covers its variants. For example,
            // "com.amazon.amazonvideo.livingroom.debug" contains
            // "com.amazon.amazonvideo.livingroom", and every "com.norrira.norrira_tv.*" package
            // contains the base entry.
            if (app_package.contains(packageWhiteList))
                return true;
        }

        return false;
    }


    /**
     * Produces the combined all-apps row and saves its package order. Netflix, an Amazon video
     * variant and YouTube are pinned in that order at the front. The rest follows the saved order,
     * and Google Play, Videos, Music and Games are appended last in that fixed order. Each pinned
     * app is marked with a locked position.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static List<CTVApplicationModel> getLeanbackInstalledApplications(Context context, String currentPackage) {
        List<CTVApplicationModel> allInstalledLeanbackApplications = getAllInstalledLeanbackApplications(context, currentPackage);
        List<CTVApplicationModel> sortedAppList = new ArrayList<>();

        // let`s phrase top position apps
        CTVApplicationModel netflixApp = null;
        CTVApplicationModel amazonApp = null;
        CTVApplicationModel youtubeApp = null;
        CTVApplicationModel googlePlayApp = null;
        CTVApplicationModel googleVideosApp = null;
        CTVApplicationModel googleMusicApp = null;
        CTVApplicationModel googleGamesApp = null;
        for (CTVApplicationModel ctvApplicationModel : allInstalledLeanbackApplications) {
            String packageName = ctvApplicationModel.getPackageName();
            // The Amazon case shares the default branch. Any package containing the base Amazon
            // name, such as the debug build, is pinned as amazonApp; everything else goes to the
            // sortable list. If several Amazon variants are installed, only the last one seen is
            // kept.
            switch (packageName) {
                case PACKAGE_NAME_AMAZON_PRIME_VIDEO:
                default:
                    // any amazon video variant keeps a locked position
                    if (ctvApplicationModel.getPackageName().contains(PACKAGE_NAME_AMAZON_PRIME_VIDEO)) {
                        ctvApplicationModel.setLockPosition(true);
                        amazonApp = ctvApplicationModel;
                    } else {
                        sortedAppList.add(ctvApplicationModel);
                    }
                    break;
                case PACKAGE_NAME_YOUTUBE:
                    ctvApplicationModel.setLockPosition(true);
                    youtubeApp = ctvApplicationModel;
                    break;
                case PACKAGE_NAME_NETFLIX:
                    ctvApplicationModel.setLockPosition(true);
                    netflixApp = ctvApplicationModel;
                    break;
                case PACKAGE_NAME_GOOGLE_PLAY:
                    ctvApplicationModel.setLockPosition(true);
                    googlePlayApp = ctvApplicationModel;
                    break;
                case PACKAGE_NAME_GOOGLE_VIDEOS:
                    ctvApplicationModel.setLockPosition(true);
                    googleVideosApp = ctvApplicationModel;
                    break;
                case PACKAGE_NAME_GOOGLE_MUSIC:
                    ctvApplicationModel.setLockPosition(true);
                    googleMusicApp = ctvApplicationModel;
                    break;
                case PACKAGE_NAME_GOOGLE_GAMES:
                    ctvApplicationModel.setLockPosition(true);
                    googleGamesApp = ctvApplicationModel;
                    break;
            }
        }

        // Insertion index for the front pins. It grows only for pins that exist, so with no
        // Netflix, Amazon goes to 0 and YouTube to 1.
        int addAppIndex = 0;
        if (netflixApp != null) {
            sortedAppList.add(addAppIndex, netflixApp);
            addAppIndex++;
        }

        if (amazonApp != null) {
            sortedAppList.add(addAppIndex, amazonApp);
            addAppIndex++;
        }
        if (youtubeApp != null) {
            sortedAppList.add(addAppIndex, youtubeApp);
        }
        // Sorting runs after the front pins are inserted and before the Google apps are appended.
        // The Google apps therefore stay at the end whatever the saved order says. sortListByPref
        // also reorders this preference list in place.
        List<String> allAppsListPackages = CTVSharedPrefsManager.getInstance().getAllAppsListPackages();
        sortListByPref(sortedAppList, allAppsListPackages);

        if (googlePlayApp != null)
            sortedAppList.add(googlePlayApp);
        if (googleVideosApp != null)
            sortedAppList.add(googleVideosApp);
        if (googleMusicApp != null)
            sortedAppList.add(googleMusicApp);
        if (googleGamesApp != null)
            sortedAppList.add(googleGamesApp);

        // Overwrites the saved all-apps order with the final list, including pinned apps, so the
        // next call sorts against this result.
        saveAllApplicationsListToPref(sortedAppList);

        return sortedAppList;
    }

    /**
     * The saved order is read before getLeanbackInstalledApplications runs, because that call
     * saves the new order. Reading afterwards would always compare a list with itself and report
     * no change.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static CTVApplicationsData refreshAndGetAllAppList(Context context, String currentPackage) {
        List<String> currentPackages = CTVSharedPrefsManager.getInstance().getAllAppsListPackages();
        List<CTVApplicationModel> appList = getLeanbackInstalledApplications(context, currentPackage);

        boolean needToRefresh = needToRefreshList(currentPackages, appList);

        return new CTVApplicationsData(needToRefresh, appList);
    }

    /**
     * Same read-then-rebuild order as above, done separately for the apps and games lists. A
     * refresh is needed if either list changed in size or order.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static CTVApplicationsData refreshAndGetApplicationAndGames(Context context, String currentPackage) {
        List<String> appListPackages = CTVSharedPrefsManager.getInstance().getAppsListPackages();
        List<String> gamesListPackages = CTVSharedPrefsManager.getInstance().getGamesListPackages();
        CTVApplicationsData applicationsData = getLeanbackInstalledApplicationsAndGames(context, currentPackage);
        // Replaces the flag, which getLeanbackInstalledApplicationsAndGames always sets to true,
        // with the real comparison result.
        applicationsData.setNeedToRefresh(needToRefreshList(appListPackages, applicationsData.getApplications()) || needToRefreshList(gamesListPackages, applicationsData.getGames()));
        return applicationsData;
    }

    /**
     * Splits the scan into games and other apps, where games are those with the ApplicationInfo
     * game flag. Netflix then YouTube are pinned at the front of the apps list, and the Google
     * apps are appended after the saved-order sort. Games are only sorted by their own saved
     * order. Both lists are saved to preferences before returning.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static CTVApplicationsData getLeanbackInstalledApplicationsAndGames(Context context, String currentPackage) {
        List<CTVApplicationModel> allInstalledLeanbackApplications = getAllInstalledLeanbackApplications(context, currentPackage);
        List<CTVApplicationModel> appsList = new ArrayList<>();
        List<CTVApplicationModel> gamesList = new ArrayList<>();

        // let`s phrase top position apps
        CTVApplicationModel netflixApp = null;
        CTVApplicationModel youtubeApp = null;
        CTVApplicationModel googlePlayApp = null;
        CTVApplicationModel googleVideosApp = null;
        CTVApplicationModel googleMusicApp = null;
        CTVApplicationModel googleGamesApp = null;
        for (CTVApplicationModel ctvApplicationModel : allInstalledLeanbackApplications) {
            // Games go straight to their own list, so a game-flagged package is never pinned, even
            // if it is Netflix or YouTube.
            if (ctvApplicationModel.isGame()) {
                gamesList.add(ctvApplicationModel);
                continue;
            }

            String packageName = ctvApplicationModel.getPackageName();
            switch (packageName) {
                // Amazon apps are locked but stay in the sortable list at their scan position.
                // Only an exact match on the release or debug package takes this branch, and
                // sortListByPref may then move it after Netflix.
                case PACKAGE_NAME_AMAZON_PRIME_VIDEO:
                case PACKAGE_NAME_AMAZON_PRIME_VIDEO_DEBUG:
                    ctvApplicationModel.setLockPosition(true);
                    appsList.add(ctvApplicationModel);
                    break;
                case PACKAGE_NAME_NETFLIX:
                    ctvApplicationModel.setLockPosition(true);
                    netflixApp = ctvApplicationModel;
                    break;
                case PACKAGE_NAME_YOUTUBE:
                    ctvApplicationModel.setLockPosition(true);
                    youtubeApp = ctvApplicationModel;
                    break;
                case PACKAGE_NAME_GOOGLE_PLAY:
                    ctvApplicationModel.setLockPosition(true);
                    googlePlayApp = ctvApplicationModel;
                    break;
                case PACKAGE_NAME_GOOGLE_VIDEOS:
                    ctvApplicationModel.setLockPosition(true);
                    googleVideosApp = ctvApplicationModel;
                    break;
                case PACKAGE_NAME_GOOGLE_MUSIC:
                    ctvApplicationModel.setLockPosition(true);
                    googleMusicApp = ctvApplicationModel;
                    break;
                case PACKAGE_NAME_GOOGLE_GAMES:
                    ctvApplicationModel.setLockPosition(true);
                    googleGamesApp = ctvApplicationModel;
                    break;
                default:
                    appsList.add(ctvApplicationModel);
                    break;
            }
        }

        // With both apps present, Netflix lands at 0 and YouTube at 1; with only YouTube, it lands
        // at 0.
        int addAppIndex = 0;
        if (netflixApp != null) {
            appsList.add(addAppIndex, netflixApp);
            addAppIndex++;
        }
        if (youtubeApp != null) {
            appsList.add(addAppIndex, youtubeApp);
        }

        List<String> allAppsListPackages = CTVSharedPrefsManager.getInstance().getAppsListPackages();
        sortListByPref(appsList, allAppsListPackages);

        if (googlePlayApp != null)
            appsList.add(googlePlayApp);
        if (googleVideosApp != null)
            appsList.add(googleVideosApp);
        if (googleMusicApp != null)
            appsList.add(googleMusicApp);
        if (googleGamesApp != null)
            appsList.add(googleGamesApp);

        // Games are sorted after the apps, each against its own saved list, and no game is pinned.
        List<String> gamesPackage = CTVSharedPrefsManager.getInstance().getGamesListPackages();
        sortListByPref(gamesList, gamesPackage);
        saveApplicationListToPref(appsList);
        saveGamesListToPref(gamesList);
        return new CTVApplicationsData(true, gamesList, appsList);
    }

    /**
     * Returns true when the sizes differ, or when any saved non-empty package differs from the
     * model at the same index, ignoring case. Example: saved [a, b] against models [b, a] gives
     * true at index 0. An empty saved entry counts as matching any model.
     */
    private static boolean needToRefreshList(List<String> currentPackages, List<CTVApplicationModel> applicationsModel) {
        if (applicationsModel.size() != currentPackages.size()) {
            return true;
        }
        for (int index = 0; index < currentPackages.size(); index++) {
            String currentPackage = currentPackages.get(index);
            CTVApplicationModel ctvAppModel = applicationsModel.get(index);
            if (!TextUtils.isEmpty(currentPackage) && !currentPackage.equalsIgnoreCase(ctvAppModel.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the package has no leanback launch intent. Otherwise it builds a model
     * holding that intent, the icon, the banner, the label and the game flag.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static CTVApplicationModel getModelFromAppInfo(PackageManager packageManager, ApplicationInfo applicationInfo) {
        String packageNm = applicationInfo.packageName;
        Intent intent = packageManager.getLeanbackLaunchIntentForPackage(packageNm);
        if (intent != null) {
            Drawable icon = getIcon(packageManager, applicationInfo);
            boolean isGame = isGame(applicationInfo.flags);
            Drawable banner = getBanner(applicationInfo, packageManager, packageNm);
            CharSequence appTitle = packageManager.getApplicationLabel(applicationInfo);
            return new CTVApplicationModel(packageNm, icon, banner, intent, appTitle, isGame);
        }

        return null;
    }

    /**
     * Uses the application icon first. If that is null, it falls back to the first leanback
     * launcher activity in the package: that activity's icon, then its application's icon. Returns
     * null if all of these fail or no such activity exists.
     */
    @SuppressLint("InlinedApi")
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
    private static Drawable getIcon(PackageManager packageManager, ApplicationInfo applicationInfo) {
        Drawable serviceImage = applicationInfo.loadIcon(packageManager);
        if (serviceImage == null) {
            Intent intent = new Intent(android.content.Intent.ACTION_MAIN, null);
            intent.setPackage(applicationInfo.packageName);
            intent.addCategory(android.content.Intent.CATEGORY_LEANBACK_LAUNCHER);
            List<ResolveInfo> ris = packageManager.queryIntentActivities(intent, 0);
            if (ris != null && !ris.isEmpty()) {
                ResolveInfo firstResInfo = ris.get(0);
                serviceImage = firstResInfo.activityInfo.loadIcon(packageManager);
                if (serviceImage == null) {
                    serviceImage = firstResInfo.activityInfo.applicationInfo.loadIcon(packageManager);
                }

            }
        }
        return serviceImage;
    }

    /**
     * Same fallback chain as getIcon, but for banners: application banner, then the first leanback
     * activity's banner, then that activity's application banner. Returns null when none is found.
     */
    @SuppressLint("InlinedApi")
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
    private static Drawable getBanner(ApplicationInfo applicationInfo, PackageManager packageManager, String packageNm) {
        Drawable serviceBanner = applicationInfo.loadBanner(packageManager);
        if (serviceBanner == null) {
            Intent intent = new Intent(android.content.Intent.ACTION_MAIN, null);
            intent.setPackage(packageNm);
            intent.addCategory(android.content.Intent.CATEGORY_LEANBACK_LAUNCHER);
            List<ResolveInfo> bris = packageManager.queryIntentActivities(intent, 0);
            if (bris != null && !bris.isEmpty()) {
                ResolveInfo firstBanner = bris.get(0);
                serviceBanner = firstBanner.activityInfo.loadBanner(packageManager);
                if (serviceBanner == null) {
                    serviceBanner = firstBanner.activityInfo.applicationInfo.loadBanner(packageManager);

                }


            }
        }
        return serviceBanner;
    }

    /**
     * Returns null when the package is not installed, and also when it has no leanback launch
     * intent.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static CTVApplicationModel getModelFromPackageName(@NonNull String packageName, Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            return getModelFromAppInfo(packageManager, applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Skips null models and models with an empty package name, so the saved list can be shorter
     * than the model list.
     */
    @NonNull
    private static ArrayList<String> getPackageNameList(List<CTVApplicationModel> applicationList) {
        ArrayList<String> currentList = new ArrayList<>();
        for (CTVApplicationModel appModel : applicationList) {
            if (appModel != null && !TextUtils.isEmpty(appModel.getPackageName())) {
                currentList.add(appModel.getPackageName());
            }
        }
        return currentList;
    }

    /**
     * Writes only package names, in list order; this order is what later sorts and refresh checks
     * compare against.
     */
    public static void saveAllApplicationsListToPref(List<CTVApplicationModel> model) {
        ArrayList<String> currentList = getPackageNameList(model);
        CTVSharedPrefsManager.getInstance().setAllAppsList(currentList);
    }

    public static void saveGamesListToPref(List<CTVApplicationModel> model) {
        ArrayList<String> currentList = getPackageNameList(model);
        CTVSharedPrefsManager.getInstance().setGamesList(currentList);
    }

    public static void saveApplicationListToPref(List<CTVApplicationModel> model) {
        ArrayList<String> currentList = getPackageNameList(model);
        CTVSharedPrefsManager.getInstance().setAppsList(currentList);
    }

    /**
     * Reorders applicationList in place to follow sortList. Netflix, then any Amazon video
     * variant, then YouTube are first moved to the front of sortList itself, which also changes
     * the caller's list. A null or empty sortList leaves the apps unchanged.
     */
    private static void sortListByPref(List<CTVApplicationModel> applicationList, List<String> sortList) {
        if (sortList == null || sortList.isEmpty())
            return;

        boolean isNetFlixExist = false;
        String amazonPackage = null;
        int index = 0;
        // Netflix goes to slot 0 of the order, so the next forced package starts at slot 1.
        if (sortList.contains(PACKAGE_NAME_NETFLIX)) {
            sortList.remove(PACKAGE_NAME_NETFLIX);
            sortList.add(0, PACKAGE_NAME_NETFLIX);
            isNetFlixExist = true;
            index = 1;
        }

        // Only the first package containing the Amazon base name is moved; any other variants keep
        // their places.
        for (String packageName : sortList) {
            if (packageName.contains("com.amazon.amazonvideo.livingroom")) {
                amazonPackage = packageName;
                break;
            }
        }
        if (amazonPackage != null) {
            sortList.remove(amazonPackage);
            sortList.add(index, amazonPackage);
            // The Amazon package took slot 0 or 1, so YouTube goes right after it, at 1 without
            // Netflix or 2 with it.
            index = (isNetFlixExist ? 2 : 1);
        }

        // Without Amazon, YouTube uses the current index: 1 after Netflix, else 0.
        if (sortList.contains(PACKAGE_NAME_YOUTUBE)) {
            sortList.remove(PACKAGE_NAME_YOUTUBE);
            sortList.add(index, PACKAGE_NAME_YOUTUBE);
        }

        // Counts matched apps placed at the front; saved packages that are not installed do not
        // advance it. Example: apps [netflix, B, A, C] and order [netflix, A, B] give [netflix, A,
        // B, C]. Unmatched apps keep their relative order after the matched ones.
        int addFromIndex = 0;
        for (String packageName : sortList) {

            for (int listAppModelIndex = 0; listAppModelIndex < applicationList.size(); listAppModelIndex++) {
                CTVApplicationModel _model = applicationList.get(listAppModelIndex);
                if (!TextUtils.isEmpty(packageName) && packageName.equalsIgnoreCase(_model.getPackageName())) {
                    applicationList.remove(listAppModelIndex);
                    // After removal the list is one shorter. When addFromIndex has reached the
                    // end, appending puts the model at that same position.
                    if (addFromIndex < applicationList.size()) {
                        applicationList.add(addFromIndex, _model);
                        addFromIndex++;
                    } else {
                        applicationList.add(_model);
                    }
                    break;

                }

            }
        }
    }

    /**
     * Does nothing if the package has no leanback launch intent; otherwise it starts that intent
     * from the given context.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void openApp(Context context, String appPackage) {
        if (isAppInstalled(context, appPackage)) {
            context.startActivity(context.getPackageManager().getLeanbackLaunchIntentForPackage(appPackage));
        }
    }

    /**
     * Counts a package as installed only if it has a leanback launch intent, so an installed
     * package without one returns false.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean isAppInstalled(Context context, String appPackage) {
        PackageManager pm = context.getPackageManager();
        return pm.getLeanbackLaunchIntentForPackage(appPackage) != null;
    }

    /**
     * True exactly when the FLAG_IS_GAME bit is set: OR-ing in a bit that is already present
     * leaves flags unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static boolean isGame(int flags) {
        return ((flags | ApplicationInfo.FLAG_IS_GAME) == flags) ? true : false;
    }
}
