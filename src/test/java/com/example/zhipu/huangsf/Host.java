package com.example.zhipu.huangsf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests and the start: the backend stand-in (once per JVM) with the base-address
 * setting pointed at it, the phone's device id, and waiting for replies on the main looper.
 */
public final class Host {
    public static final String DEVICE_ID = "860000000000001";
    public static final BackendStandIn BACKEND = BackendStandIn.start();

    static {
        System.setProperty("huangsf.base_url", BACKEND.baseUrl());
    }

    private Host() {
    }

    /**
     * Grants READ_PHONE_STATE, gives the TelephonyManager its device id and puts up the media
     * provider, as the phone does.
     */
    public static void device() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        Robolectric.setupContentProvider(MediaStandIn.class, "media");
    }

    /**
     * Runs the main looper until the condition holds; fails after 5 s.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(50);
        }
    }

    /**
     * Stores a logged-in user the way LoginActivity does.
     */
    public static void login(String id, String phone) {
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("id", id).putString("phone", phone).commit();
    }

    /**
     * Posts a form to the backend stand-in and gives its reply.
     */
    public static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BACKEND.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * Registers a fresh account (password 123456) on the stand-in, so a test's edits touch no seeded
     * user; gives its id.
     */
    public static String newUser(String phone) throws Exception {
        post("Admin/Usersapi/getyzm/", "type=1&phone=" + phone);
        String reply = post("Admin/Usersapi/signin/", "pwd=123456&phone=" + phone + "&yzm=" + BACKEND.lastCode(phone));
        return new JsonParser().parse(reply).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
    }

    /**
     * Stands in for the phone's media provider, which is not served here: Android hands a camera
     * intent's file:// output to it to scan. It scans nothing, as for a file in the app's cache.
     */
    public static class MediaStandIn extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            return new Bundle();
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
