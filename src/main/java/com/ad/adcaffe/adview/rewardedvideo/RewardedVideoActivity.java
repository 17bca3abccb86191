/*
 * Hosts a rewarded ad full screen, using a view that is handed over through a static field:
 * RewardedVideoView sets sharedView and starts this activity, which moves the view into its
 * container, wires the close button and asks the view to present its preloaded ad. A countdown
 * controls the close button. startCloseCountdown hides the button and shows the remaining seconds.
 * When the countdown ends, the button comes back and, if the ad was clicked and no reward was
 * given yet, notifyReward reports the reward. On stop the video is paused and the timer cancelled;
 * on restart both resume from remainingMillis. onDestroy releases the view and clears the static
 * reference.
 */
package com.ad.adcaffe.adview.rewardedvideo;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.vallara.ads.R;

public class RewardedVideoActivity extends Activity {

    /**
     * Set by RewardedVideoView.showAd just before this activity starts and set to null in
     * onDestroy, so each show must assign it again.
     */
    public static RewardedVideoView sharedView;
    public CountDownTimer countDownTimer;
    public Handler handler = new Handler();
    /**
     * Milliseconds left, updated on every tick; zero means no countdown has ticked yet, which
     * makes startCloseCountdown use the full requested duration and makes onRestart skip resuming
     * the video.
     */
    public long remainingMillis = 0;
    /**
     * Seconds shown on the timer when the activity last stopped; closeButtonRunnable compares the
     * current label against it.
     */
    public int lastTimerValue = 0;
    /**
     * Keeps startCloseCountdown from starting a second timer; cleared when a timer finishes or is
     * cancelled.
     */
    public boolean timerRunning = false;
    public boolean finishedFlag = false;
    /**
     * Makes sure the close is reported at most once, even if closeAndTrack runs again before the
     * activity is gone.
     */
    public boolean closeTracked = false;

    /**
     * Tracks the close with the displayed ad once, then always finishes, even when no view is
     * attached.
     */
    public final void closeAndTrack() {
        if (!finishedFlag && !closeTracked) {
            closeTracked = true;
            if (sharedView != null) {
                sharedView.getTracker().trackClose(sharedView.getAdDisplayed());
            }
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rewardedvideo);
        // A null sharedView throws on the first call below and lands in the catch, which finishes
        // the activity, as does any other failure while adopting the view.
        try{
            sharedView.setActivity(this);
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.container);
            if(sharedView.getAdDisplayed().isadm == 1 && sharedView.getAdDisplayed().admtype == 1) {
                sharedView.getCloseButton().setVisibility(View.GONE);
            }
            if (sharedView != null) {
                // The listener hears about the dismissal before the activity closes; an exception
                // from the listener is printed and does not stop the close.
                sharedView.getCloseButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (sharedView != null && sharedView.getRewardedvideoAdListener() != null) sharedView.getRewardedvideoAdListener().onDismiss(sharedView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        closeAndTrack();
                    }
                });
                // A View can have only one parent and addView throws IllegalStateException
                // otherwise, so the view is detached from any earlier parent first.
                if((ViewGroup) sharedView.getParent() != null) {
                    ((ViewGroup) sharedView.getParent()).removeView(sharedView);
                }
                frameLayout.addView(sharedView);

                // The session id used for presenting comes from the view, generated in its showAd.
                sharedView.showPreloadedAd(sharedView.getmPlacementID());

            } else {
                finish();
            }
        }
        catch(Exception e){
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The timer is cancelled first so that no tick or finish callback touches the view
            // after it has been released.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                timerRunning = false;
            }
            try {
                //close our presented ad view
                if (sharedView != null) {
                    sharedView.release();
                }
                sharedView.setActivity(null);
                sharedView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * Every start schedules one delayed close-button check and onStop removes it, so at most one
     * check is pending while the activity is visible.
     */
    @Override
    public void onStart() {
        //check the close button again after 10 seconds
        handler.postDelayed(closeButtonRunnable, 10000);
        super.onStart();
    }

    //pause any webview/ video etc when going background
    @Override
    public void onStop() {
        try{
            //pause any videos
            if(sharedView != null) {
                sharedView.pasueVideo();
            }

            if(handler != null) {
                handler.removeCallbacks(closeButtonRunnable);
            }

            try {
                // The label holds whole seconds as text; if it is not a number the exception is
                // printed and lastTimerValue keeps its previous value.
                lastTimerValue = Integer.parseInt(sharedView.getTimer_image().getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The timer is cancelled rather than paused; remainingMillis keeps the last tick so
            // that onRestart can build a new timer from it.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                timerRunning = false;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        super.onStop();
    }

    @Override
    public void onRestart() {
        try{
            // A non-zero remainingMillis with the close button still hidden means the countdown
            // was interrupted, so the page's video is resumed.
            if (remainingMillis != 0 && sharedView.getCloseButton().getVisibility() != View.VISIBLE) {
                sharedView.resumeVideo();
            }
            // adClicked is set by the view's first web navigation; only then is the countdown
            // restarted, and because remainingMillis is usually non-zero by now the remaining-time
            // branch is used.
            if(sharedView.adClicked && sharedView.getCloseButton().getVisibility() != View.VISIBLE) {
                startCloseCountdown(remainingMillis);
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }

        super.onRestart();
    }

    /**
     * Called from the page bridge on a non-UI thread, so all view work is posted to the UI thread.
     * millisFuture sets the timer length only when remainingMillis is zero; otherwise it only sets
     * the first label.
     */
    public void startCloseCountdown(final long millisFuture) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    if (timerRunning) {
                        return;
                    }

                    timerRunning = true;

                    sharedView.getCloseButton().setVisibility(View.GONE);
                    sharedView.getTimer_image().setVisibility(View.VISIBLE);
                    // Integer division gives whole seconds; for example 15000 ms shows "15".
                    sharedView.getTimer_image().setText(millisFuture / 1000 + "");

                    String print = "on timer start " + millisFuture;
                    if (remainingMillis == 0) {
                        countDownTimer = new CountDownTimer(millisFuture, 1000) {

                            public void onTick(long millisUntilFinished) {
                                try{
                                    sharedView.getTimer_image().setText(millisUntilFinished / 1000 + "");
                                    remainingMillis = millisUntilFinished;
                                }
                                catch(Exception ex){
                                    ex.printStackTrace();
                                }
                            }

                            public void onFinish() {
                                try{
                                    sharedView.getTimer_image().setVisibility(View.GONE);
                                    sharedView.getCloseButton().setVisibility(View.VISIBLE);
                                    timerRunning = false;

                                    //Reward complete, send back the reward
                                    if (sharedView.adClicked && !sharedView.rewardGiven) {
                                        notifyReward();
                                    }
                                }
                                catch(Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                        }.start();
                    } else {
                        // Resumes from the saved time plus one second. For example, stopped with
                        // remainingMillis 7400, the new timer runs 8400 ms and its first tick
                        // shows "8".
                        countDownTimer = new CountDownTimer(remainingMillis + 1000, 1000) {

                            public void onTick(long millisUntilFinished) {
                                try{
                                    sharedView.getTimer_image().setText(millisUntilFinished / 1000 + "");
                                    remainingMillis = millisUntilFinished;
                                }
                                catch(Exception ex){
                                    ex.printStackTrace();
                                }
                            }

                            public void onFinish() {
                                try{
                                    sharedView.getTimer_image().setVisibility(View.GONE);
                                    sharedView.getCloseButton().setVisibility(View.VISIBLE);
                                    timerRunning = false;

                                    //Reward complete, send back the reward
                                    if (sharedView.adClicked && !sharedView.rewardGiven) {
                                        notifyReward();
                                    }
                                }
                                catch(Exception ex){
                                    ex.printStackTrace();
                                }

                            }
                        }.start();
                    }
                }
                catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * rewardGiven is set at once, before the post, so a timer that finishes in between sees it and
     * does not report again. This runs both from the timer's finish and from the page's onReward
     * call.
     */
    public void notifyReward() {
        if (sharedView != null) {
            sharedView.rewardGiven = true;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    sharedView.getTracker().trackReward(sharedView.getAdDisplayed());
                    sharedView.getRewardedvideoAdListener().onReward(sharedView);
                    sharedView.getCloseButton().setVisibility(View.VISIBLE);
                    sharedView.getTimer_image().setVisibility(View.GONE);
                }
                catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * Reached from the page bridge off the UI thread, hence the post.
     */
    public void showCloseButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sharedView.getCloseButton().setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows the close button if the label has not changed since the last stop (0 before any stop).
     * For example, stopped showing "5" and still "5" ten seconds after restart, the countdown is
     * treated as stalled.
     */
    public Runnable closeButtonRunnable = new Runnable() {
        public void run() {

            if(sharedView != null && sharedView.getCloseButton().getVisibility() != View.VISIBLE) {
                int timeElapsed = Integer.parseInt(sharedView.getTimer_image().getText().toString());
                if(timeElapsed == lastTimerValue) {
                    sharedView.getCloseButton().setVisibility(View.VISIBLE);
                }
            }

        }
    };


    /**
     * Empty on purpose, so Back is ignored and the activity leaves only through the close button
     * or its own finish calls.
     */
    @Override
    public void onBackPressed() {
        // Intercepts the event when the user has pressed the Back Button.
    }

}
