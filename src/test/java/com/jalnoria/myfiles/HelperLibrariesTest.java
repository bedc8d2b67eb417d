/*
 * Exercises helper code directly, without opening screens: CAM16 colour conversion, the
 * activity-result contracts, the c4 cache, provider and task classes, and an ad listener with flag
 * defaults. Each test builds its objects, calls them and compares the results to fixed expected
 * values. The c4 and ad tests capture what is reported through callbacks into lists, so the maps
 * can be compared after the calls.
 */
package com.jalnoria.myfiles;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.activity.result.ActivityResult;

import com.google.android.gms.internal.ads.dl1;
import com.google.android.gms.internal.ads.el;
import com.google.android.gms.internal.ads.el1;
import com.google.android.gms.internal.ads.fv0;
import com.google.android.gms.internal.ads.j30;
import com.google.android.gms.internal.ads.jz;
import com.google.android.gms.internal.ads.l11;
import com.google.android.gms.internal.ads.ll;
import com.google.android.gms.internal.ads.mv0;
import com.google.android.gms.internal.ads.ng1;
import com.google.android.gms.internal.ads.oa1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import activity.result.contracts.PermissionResultContract;
import activity.result.contracts.StartActivityResultContract;
import c4.CacheBuffer;
import c4.ProviderFactory;
import c4.TaskRunnable;
import color.cam16.Cam16;
import color.cam16.ViewingConditions;
import u3.k2_2;

@RunWith(RobolectricTestRunner.class)
public class HelperLibrariesTest {

    /** Reference values worked out from the CAM16 definition (Li et al. 2017) in double precision. */
    @Test
    public void cam16ToAndFromArgb() {
        Cam16 red = Cam16.fromInt(0xffff0000);
        assertArrayEquals(new float[] {27.407f, 113.391f, 46.446f, 59.586f, 43.306f, 22.454f},
                new float[] {red.hue, red.chroma, red.j, red.jstar, red.astar, red.bstar}, 0.05f);
        Cam16 blue = Cam16.fromInt(0xff0000ff);
        assertArrayEquals(new float[] {282.771f, 87.233f, 25.465f}, new float[] {blue.hue, blue.chroma, blue.j}, 0.05f);
        Cam16 pink = Cam16.fromInt(0xffff0066);
        assertArrayEquals(new float[] {8.987f, 103.872f, 47.907f}, new float[] {pink.hue, pink.chroma, pink.j}, 0.05f);

        // Each colour must come back unchanged through fromInt and toInt under the default viewing
        // conditions, including pure white and black; the hex string names the failing colour.
        for (int argb : new int[] {0xffff0000, 0xff0000ff, 0xffff0066, 0xff3366cc, 0xff808080, 0xffffffff, 0xff000000}) {
            assertEquals(Integer.toHexString(argb), argb, Cam16.fromInt(argb).toInt(ViewingConditions.DEFAULT));
        }
        // fromJch with these rounded J, C and h values must still land exactly on the same colour.
        assertEquals(0xff3366cc, Cam16.fromJch(35.23f, 58.22f, 269.25f).toInt(ViewingConditions.DEFAULT));
    }

    @Test
    public void resultContractsParseResults() {
        // Null permissions are dropped before pairing, and pairing stops at the shorter array:
        // CAMERA gets 0 (granted), READ_CONTACTS gets -1 (denied), and extra has no result left,
        // so it is absent from the map.
        Intent data = new Intent()
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS",
                        new String[] {Manifest.permission.CAMERA, null, Manifest.permission.READ_CONTACTS, "extra"})
                .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", new int[] {0, -1});
        PermissionResultContract permissions = new PermissionResultContract();
        assertEquals(Map.of(Manifest.permission.CAMERA, true, Manifest.permission.READ_CONTACTS, false),
                permissions.parseResult(Activity.RESULT_OK, data));
        // A cancelled result yields an empty map whatever the extras hold.
        assertTrue(permissions.parseResult(Activity.RESULT_CANCELED, data).isEmpty());

        ActivityResult result = new StartActivityResultContract().parseResult(Activity.RESULT_OK, data);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // The contract passes the same Intent instance through, not a copy.
        assertSame(data, result.getData());
    }

    @Test
    public void c4CacheProvidersAndTaskMerge() {
        // Every map handed to the reporter is kept here in call order, so reported.get(0) is the
        // first run's event.
        List<Map<String, String>> reported = new ArrayList<>();
        mv0 reporter = new mv0() {
            @Override
            public void a(Map<String, String> event, boolean immediate) {
                reported.add(event);
            }
        };
        // ProviderFactory.b picks its product by the int: with 0 it gives a CacheBuffer holding
        // the supplied object, with 1 an oa1 holding it in field a.
        CacheBuffer buffer = (CacheBuffer) new ProviderFactory(() -> reporter, 0).b();
        assertSame(reporter, buffer.reporter);
        ng1 source = new ng1();
        assertSame(source, ((oa1) new ProviderFactory(() -> source, 1).b()).a);

        // past ten entries the eldest go, recorded as their key and the second part of their value
        for (int i = 0; i < 12; i++) {
            buffer.cache.put("k" + i, Pair.create("first", "v" + i));
        }
        // Twelve puts into a cache capped at ten leave k2 to k11.
        assertEquals(10, buffer.cache.size());
        assertFalse(buffer.cache.containsKey("k1"));
        assertEquals(Arrays.asList(Pair.create("k0", "v0"), Pair.create("k1", "v1")), new ArrayList<>(buffer.evicted));

        // no event: the reporter's own values, the action and the non-empty pairs, in a new map
        reporter.a.put("base", "1");
        Pair[] pairs = {Pair.create("k", "v"), Pair.create("", "x"), Pair.create("n", null)};
        // With no event, the blank key and the null value are both skipped, so only k and v join
        // base and the action.
        new TaskRunnable(reporter, null, "click", pairs, 0).run();
        assertEquals(Map.of("base", "1", "action", "click", "k", "v"), reported.get(0));
        // an event: its own map, filled in place; an empty action is left out
        fv0 event = new fv0();
        // Only the pair k,v goes in: base is not copied in and the empty action is not added.
        new TaskRunnable(reporter, event, "", pairs, 0).run();
        assertSame(event.a, reported.get(1));
        assertEquals(Map.of("k", "v"), event.a);
    }

    @Test
    public void adSignalsAndFlagDefaults() {
        List<Map<String, String>> sent = new ArrayList<>();
        // The callback copies the map on each send because entries persist between sends, as
        // network_fine reappearing in the second map shows; storing the map itself would let later
        // sends change the first capture.
        l11 listener = new l11(new dl1(), new el1() {
            @Override
            public void a(dl1 signals) {
                sent.add(new HashMap<>(signals.a));
            }
        }, new j30());
        Bundle fine = new Bundle();
        fine.putInt("gnt", 4);
        listener.M(new jz(fine));
        listener.G();
        assertEquals(Map.of("network_fine", "4", "action", "loaded"), sent.get(0));
        Bundle coarse = new Bundle();
        coarse.putInt("cnt", 3);
        listener.M(new jz(coarse));
        // The failure path adds action ftl, the code 3 under ftl and the message under ed,
        // alongside both network values.
        listener.e(new k2_2(3, "No fill"));
        assertEquals(Map.of("network_fine", "4", "network_coarse", "3", "action", "ftl", "ftl", "3", "ed", "No fill"),
                sent.get(1));

        // Only defaults are read here; nothing in this test sets the flags.
        assertEquals(0.0003, ll.a.defaultValue);
        assertEquals("gads:cui_monitoring_session_sample_rate", ll.a.key);
        for (el flag : new el[] {ll.b, ll.c, ll.d, ll.e}) {
            assertEquals(Boolean.TRUE, flag.defaultValue);
        }
    }
}
