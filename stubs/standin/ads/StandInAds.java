// Shared helper of the ad-SDK stand-ins in stubs/ (Pangle, Pangle mediation, GDT, Kuaishou, Baidu,
// Adcaffe): posts their callbacks on the main looper, builds the one ad a load answers with (title,
// image of the requested size) and its plain Android view, and prints a line as a full-screen ad shows and
// one as it closes. Nothing here touches a network.
package standin.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StandInAds {

    /** eCPM of every stand-in ad, in yuan (1.5) and as the "pre-eCPM" string in fen ("150"). */
    public static final double ECPM = 1.5;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAds() {
    }

    /** Runs the steps one after another as separate messages on the main looper. */
    public static void post(Runnable... steps) {
        for (Runnable step : steps) {
            MAIN.post(step);
        }
    }

    /** Prints "ad shown: <vendor> <kind> <slot id>" as a full-screen ad (interstitial, splash, rewarded video) shows. */
    public static void shown(String ad, Object slotId) {
        System.out.println("ad shown: " + ad + " " + slotId);
    }

    /** Prints "ad closed: <vendor> <kind> <slot id>" as a full-screen ad closes. */
    public static void closed(String ad, Object slotId) {
        System.out.println("ad closed: " + ad + " " + slotId);
    }

    public static String title(String slotId) {
        return "Stand-in ad " + slotId;
    }

    /** A data: URL of a PNG of the given size (one colour), so image loaders need no network. */
    public static String imageUrl(int width, int height) {
        int w = Math.max(1, Math.min(width, 2048));
        int h = Math.max(1, Math.min(height, 2048));
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(png, "IHDR", ihdr.toByteArray());
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            byte[] row = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) {
                row[1 + x * 3] = (byte) 0x33;
                row[2 + x * 3] = (byte) 0x99;
                row[3 + x * 3] = (byte) 0xcc;
            }
            for (int y = 0; y < h; y++) {
                z.write(row);
            }
            z.close();
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** The ad's view: a coloured frame with the title, sized as requested (pixels; <= 0 = match/wrap). */
    public static FrameLayout view(Context context, String title, int width, int height) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(Color.rgb(0x33, 0x99, 0xcc));
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        frame.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frame.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.setMinimumHeight(height > 0 ? height : 0);
        return frame;
    }

    /** Runs onShown (posted) each time the view is attached to a window. */
    public static void onAttached(View view, final Runnable onShown) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                post(onShown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public static int dp(Context context, float dp) {
        return dp <= 0 ? 0 : Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
