/*
 * Runs a pattern setup step in two entries: the user draws a pattern, draws it again to confirm,
 * and on a match the pattern is kept and the hosting activity is told the step is done.
 * LockPatternView reports each finished drawing through onValidatePassword. mPassword holds the
 * first entry between the two draws, and mConfirmPassword holds the confirmed one that getPasswrod
 * returns. The reset text and the change-mode text take turns being visible, and reset drops the
 * first entry to start over. setTile stores the title in the fragment arguments, so it must be
 * called before getTitle.
 */
package com.ixtavik.boost.cleaner.applock.fragment.setpassword;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.applock.listener.OnValidatePasswordListener;
import com.ixtavik.boost.cleaner.applock.view.LockPatternView;
import com.ixtavik.boost.cleaner.applock.view.callback.PasswordStep;
import com.ixtavik.boost.cleaner.applock.view.callback.StartUp;
import com.bumptech.glide.Glide;

import java.util.List;

public class PatternFragment extends Fragment implements OnValidatePasswordListener, PasswordStep {


    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_set_pattern)
    TextView mTvSetPattern;
    @Bind(R.id.tv_chang_model)
    TextView mTvChangModel;
    @Bind(R.id.mlv)
    LockPatternView mMLv;
    @Bind(R.id.tv_reset)
    TextView mTvReset;
    @Bind(R.id.iv_pattern)
    ImageView mIvPattern;
    /**
     * First drawn entry awaiting confirmation; null means the next drawing is taken as a first
     * entry.
     */
    private String mPassword = null;
    /**
     * Set only after the two entries match, so getPasswrod returns null until the step is
     * complete.
     */
    private String mConfirmPassword = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pattern, container, false);

        // Binding has to happen before any use of the fields below, or they are still null.
        ButterKnife.bind(this, root);
        Glide.with(PhotoClearApplication.getApplication()).load(R.drawable.lock_bg).into(mIvPattern);

        initPasswordView();
        initPromptView();
        initResetPassword();


        mTvChangModel.setVisibility(View.VISIBLE);
        mTvChangModel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Reset starts hidden because there is no first entry to discard yet.
        mTvReset.setVisibility(View.GONE);
        mTvReset.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        return root;
    }

    private void initResetPassword() {

        mTvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the first-entry state: prompt, drawing, stored first entry and
                // confirmed pattern are all cleared.
                initPromptView();
                mMLv.clear();
                mPassword = null;
                mConfirmPassword = null;
                mTvReset.setVisibility(View.GONE);
                mTvChangModel.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initPasswordView() {
        // Finished drawings reach onValidatePassword through this listener; the pattern listener
        // below only changes the prompt when drawing starts.
        mMLv.setOnValidatePasswordListener(this);
        mMLv.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                mTvSetPattern.setText(R.string.release_finger);
            }

            @Override
            public void onPatternCleared() {

            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            }


        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views so the fragment does not hold them after its view is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onValidatePassword(String password) {
        // Entries shorter than 4 characters are rejected at either step and mPassword is left as
        // it was, so a 3-character string while confirming still keeps the first entry.
        if (password.length() < 4) {
            mTvChangModel.setVisibility(View.VISIBLE);
            mTvReset.setVisibility(View.GONE);
            wrong();
            mTvSetPattern.setText(R.string.error_at_least_4);
            return;
        }
        // No first entry yet: store this one, clear the drawing and ask for the same pattern
        // again.
        if (mPassword == null) {
            mTvReset.setVisibility(View.VISIBLE);
            mTvChangModel.setVisibility(View.GONE);
            mPassword = password;
            mMLv.clear();
            mTvSetPattern.setText(R.string.confirm_pattern);
        } else {
            // The second entry matches, so it becomes the confirmed pattern and mPassword is
            // cleared, which makes a later drawing start a new setup.
            if (mPassword.equals(password)) {
                initPromptView();
                mMLv.clear();
                mPassword = null;
                mConfirmPassword = password;
                FragmentActivity activity = getActivity();
                // Only a host that implements StartUp is told that the step finished; any other
                // host gets no notice.
                if (activity instanceof StartUp) {
                    ((StartUp) activity).onStepFinish(this);

                }
            } else {
                // On a mismatch the first entry is kept, so the user can retry the confirmation or
                // press reset.
                mTvSetPattern.setText(R.string.pattern_try_again);
                mTvReset.setVisibility(View.VISIBLE);
                mTvChangModel.setVisibility(View.GONE);
                wrong();
            }
        }
    }

    private void initPromptView() {
        mTvSetPattern.setText(R.string.first_pattern);
    }

    /**
     * Shakes the pattern view and shows it in wrong mode. Input is disabled while the shake runs,
     * and when it ends the drawn pattern is cleared and input is enabled again.
     */
    public void wrong() {
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        shake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mMLv.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mMLv.setEnabled(true);
                mMLv.clearPattern();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mMLv.startAnimation(shake);
        mMLv.setDisplayMode(LockPatternView.DisplayMode.Wrong);
    }

    @Override
    public void setTile(@StringRes int resid) {
        // Replaces any existing arguments with a new bundle that holds only the title.
        Bundle args = new Bundle();
        args.putInt("wizard:title", resid);
        setArguments(args);
    }

    @Override
    public int getTitle() {

        // Relies on setTile having stored the arguments first; the key must match the one written
        // there.
        return getArguments().getInt("wizard:title");
    }

    @Override
    public String getPasswrod() {
        return mConfirmPassword;
    }
}
