/*
 * Base for full-window dialogs: the subclass layout is wrapped in a shared layout with a
 * background view, attached to the dialog by hand, and shown and hidden through animators.
 * onCreateView builds the views invisible. onActivityCreated attaches them to the dialog, wires
 * back-key and dismiss handling and runs showAnimated. hideWithAnimation plays the disappear
 * animators before dismissing. The four animators are loaded lazily on first use and cleared in
 * onDestroyView, because each one is bound to the current view instances.
 */
package com.cyvovia.normetec.common.dialog;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.happy.quiz.cn.R;

import lib.game.app.common.ui.WindowUtils;

public abstract class BaseDialogFragment extends DialogFragment {

    public ConstraintLayout rootLayout;
    public View backView;
    public View contentView;

    public Animator backAppearAnimator;
    public Animator backDisappearAnimator;
    public Animator mainAppearAnimator;
    public Animator mainDisappearAnimator;

    public DialogInterface.OnDismissListener dismissListener;

    public Dialog dialog;

    /**
     * Commits with state loss allowed, so showing the dialog after the activity has saved its
     * state does not throw.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        return transaction.commitAllowingStateLoss();
    }

    /**
     * Removes any fragment already registered under the tag and adds the dialog in the same
     * transaction. If the dialog is already added, show is never called and the transaction is
     * never committed, so the removal does not happen either.
     */
    public static void showSafely(DialogFragment dialog, FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag(tag);
        if(prev != null) {
            transaction.remove(prev);
        }

        if(!dialog.isAdded()) {
            dialog.show(transaction, tag);
        }
    }

    @LayoutRes
    public abstract int getLayoutId();

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootLayout = (ConstraintLayout) inflater.inflate(R.layout.dialog_base_layout, container, false);

        backView = rootLayout.findViewById(R.id.bg_view);
        backView.setVisibility(View.INVISIBLE);

        // Inflating against rootLayout without attaching gives the content
        // ConstraintLayout.LayoutParams, which the cast below depends on.
        contentView = inflater.inflate(getLayoutId(), rootLayout, false);

        // Constraining all four edges to the parent centers the content inside the root layout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        contentView.setLayoutParams(layoutParams);
        contentView.setVisibility(View.INVISIBLE);

        rootLayout.addView(contentView);

        return rootLayout;
    }

    /**
     * The dialog is not cancelable; instead, the key listener set in onActivityCreated routes the
     * back key through onBackKeyPressed.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransparentDialog);
        setCancelable(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The base class must not attach the view itself; it is attached to the dialog below.
        if(getShowsDialog()) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
        setShowsDialog(true);

        dialog = getDialog();
        View view = getView();
        if(view != null) {
            // A view that is already inside a parent cannot become the dialog's content view, so
            // that case is rejected.
            if(view.getParent() != null) {
                throw new IllegalStateException("DialogFragment can not be attached to a container view");
            }
            dialog.setContentView(view);
        }

        final FragmentActivity activity = getActivity();
        if(activity != null) {
            dialog.setOwnerActivity(activity);
        }

        if(savedInstanceState != null) {
            Bundle dialogState = savedInstanceState.getBundle("android:savedDialogState");
            if(dialogState != null) {
                dialog.onRestoreInstanceState(dialogState);
            }
        }

        Window window = dialog.getWindow();
        if(window != null) {
            WindowUtils.prepareWindow(window);
            WindowUtils.adjustWindow(window);
        }

        // Only the key-up of BACK is consumed; its key-down and all other keys return false and go
        // through default handling.
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if(keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                onBackKeyPressed();
                return true;
            }
            return false;
        });

        // The field is read at dismiss time, so setDismissListener may be called at any point
        // before the dialog closes.
        dialog.setOnDismissListener(dialogInterface -> {
            if(dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        });

        showAnimated();
    }

    public void onBackKeyPressed() {
        hide();
    }

    /**
     * Returns early when detached, because loading animators needs a context. Making rootLayout
     * visible also undoes hideRootLayout, which is how the dialog reappears after an ad.
     */
    public void showAnimated() {
        if(getContext() == null) {
            return;
        }
        if(mainAppearAnimator == null) {
            mainAppearAnimator = loadAnimator(contentView, R.animator.dialog_mainview_appear);
        }
        if(backAppearAnimator == null) {
            backAppearAnimator = loadAnimator(backView, R.animator.dialog_backview_appear);
        }
        rootLayout.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.VISIBLE);
        mainAppearAnimator.start();
        backAppearAnimator.start();
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void hide() {
        hideWithAnimation(true, null);
    }

    /**
     * Hides the whole layout at once, with no animation or dismissal; only showAnimated makes it
     * visible again.
     */
    public void hideRootLayout() {
        if(rootLayout != null) {
            rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Plays both disappear animators. When the main one ends, the fragment is dismissed if
     * fragmentAlso is true, then runnable runs, then both views go back to INVISIBLE so a later
     * showAnimated starts from hidden. With fragmentAlso false the dialog stays attached and only
     * its views are hidden.
     */
    public void hideWithAnimation(boolean fragmentAlso, final Runnable runnable) {
        if(mainDisappearAnimator == null) {
            mainDisappearAnimator = loadAnimator(contentView, R.animator.dialog_mainview_disappear);
        }
        // Clearing the listeners first keeps repeated hides from stacking end actions on the
        // reused animator.
        mainDisappearAnimator.removeAllListeners();
        mainDisappearAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(fragmentAlso) {
                    dismissAllowingStateLoss();
                }
                if(runnable != null) {
                    runnable.run();
                }
                backView.setVisibility(View.INVISIBLE);
                contentView.setVisibility(View.INVISIBLE);
            }
        });

        if(backDisappearAnimator == null) {
            backDisappearAnimator = loadAnimator(backView, R.animator.dialog_backview_disappear);
        }

        mainDisappearAnimator.start();
        backDisappearAnimator.start();
    }

    /**
     * Each call inflates a fresh animator and targets it at the given view.
     */
    public final Animator loadAnimator(View view, int id) {
        Animator animator = AnimatorInflater.loadAnimator(getContext(), id);
        animator.setTarget(view);
        return animator;
    }

    /**
     * Clears the key listener and drops the dialog, then cancels and nulls every animator, so a
     * recreated view gets animators loaded for its new views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(dialog != null) {
            dialog.setOnKeyListener(null);
            dialog = null;
        }

        if(mainAppearAnimator != null) {
            mainAppearAnimator.cancel();
            mainAppearAnimator = null;
        }
        if(mainDisappearAnimator != null) {
            mainDisappearAnimator.cancel();
            mainDisappearAnimator = null;
        }
        if(backAppearAnimator != null) {
            backAppearAnimator.cancel();
            backAppearAnimator = null;
        }
        if(backDisappearAnimator != null) {
            backDisappearAnimator.cancel();
            backDisappearAnimator = null;
        }
    }

}
