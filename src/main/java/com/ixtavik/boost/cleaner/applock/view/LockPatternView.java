/*
 * Draws the pad and turns touch into a pattern. ACTION_DOWN resets and starts a new pattern. Each
 * DOWN or MOVE point that lands near a cell center adds that cell, plus any cell skipped in a
 * straight jump. ACTION_UP hands a copy of the finished list to both listeners. mPattern keeps the
 * order and mDrawn holds the same cells as a grid for quick "already used" checks; clearPattern
 * resets both together. onDraw reads these, the display mode and the stealth flag, which is why
 * the setters call invalidate. A wrong entry is shown by shakeAnimation, which paints in the wrong
 * color and clears once the shake ends.
 */
package com.ixtavik.boost.cleaner.applock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.applock.listener.OnValidatePasswordListener;
import com.ixtavik.boost.cleaner.applock.view.callback.PatternKeypad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A 3 x 3 pattern pad. When the finger lifts, the drawn cells go to the OnPatternListener and, as
 * a string with one digit per cell ('1' top left to '9' bottom right), to the
 * OnValidatePasswordListener.
 */
public class LockPatternView extends View implements PatternKeypad {

    /**
     * A grid position, with row and column each from 0 to 2. No equals is defined, so cells
     * compare by identity.
     */
    public static class Cell {
        final int row;
        final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    /**
     * Correct draws in the path color. Wrong switches the path and filled dots to the wrong color
     * and shows them even in stealth mode.
     */
    public enum DisplayMode {
        Correct, Wrong
    }

    /**
     * Every list passed to these callbacks is a fresh copy, so a listener may keep or change it
     * without touching mPattern.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * Cells in drawing order; there are at most 9 because each cell can be added only once.
     */
    private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
    /**
     * mDrawn[row][column] mirrors mPattern, and the two must change together, or a cell could be
     * added twice or fail to draw filled.
     */
    private final boolean[][] mDrawn = new boolean[3][3];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private DisplayMode mDisplayMode = DisplayMode.Correct;
    private boolean mInStealthMode;
    private boolean mTactileFeedbackEnabled = true;
    /**
     * True between DOWN and UP, so that onDraw extends the path to the finger.
     */
    private boolean mInProgress;
    /**
     * The last touch point, in view coordinates, kept for the trailing line in onDraw.
     */
    private float mFingerX;
    private float mFingerY;
    private OnPatternListener mOnPatternListener;
    private OnValidatePasswordListener mOnValidatePasswordListener;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    @Override
    public void setOnValidatePasswordListener(OnValidatePasswordListener listener) {
        mOnValidatePasswordListener = listener;
    }

    @Override
    public void setInStealthMode(boolean inStealthMode) {
        mInStealthMode = inStealthMode;
        invalidate();
    }

    @Override
    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        mTactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mDisplayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        mPattern.clear();
        for (boolean[] row : mDrawn) {
            Arrays.fill(row, false);
        }
        // The mode also returns to Correct, so a new touch after a wrong entry draws in the normal
        // color.
        mDisplayMode = DisplayMode.Correct;
        mInProgress = false;
        invalidate();
    }

    @Override
    public void clear() {
        clearPattern();
    }

    @Override
    public void shakeAnimation() {
        // Wrong is set first, so the pattern shows in the wrong color during the shake, even in
        // stealth mode; clearPattern at the end restores Correct.
        setDisplayMode(DisplayMode.Wrong);
        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        shake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearPattern();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(shake);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 280 dp, so density 2 gives 560 px. Taking the smaller of the two
        // resolved sizes keeps the view square, which the cell math needs, because cellSize comes
        // from the width alone.
        int preferred = (int) (280 * getResources().getDisplayMetrics().density);
        int size = Math.min(resolveSize(preferred, widthMeasureSpec), resolveSize(preferred, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false, so the touch passes on and no pattern is built.
        if (!isEnabled()) {
            return false;
        }
        mFingerX = event.getX();
        mFingerY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each DOWN starts fresh, which drops any pattern still shown from the last try,
                // even a Wrong one in mid-shake.
                clearPattern();
                mInProgress = true;
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternStart();
                }
                addCellAt(mFingerX, mFingerY);
                break;
            case MotionEvent.ACTION_MOVE:
                addCellAt(mFingerX, mFingerY);
                break;
            case MotionEvent.ACTION_UP:
                mInProgress = false;
                // A lift with no cell hit reports nothing, so a tap away from the dots is ignored.
                if (!mPattern.isEmpty()) {
                    List<Cell> pattern = new ArrayList<Cell>(mPattern);
                    if (mOnPatternListener != null) {
                        mOnPatternListener.onPatternDetected(pattern);
                    }
                    if (mOnValidatePasswordListener != null) {
                        mOnValidatePasswordListener.onValidatePassword(patternToString(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // CANCEL, as when a parent takes over the gesture, discards the pattern and
                // reports it cleared.
                clearPattern();
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternCleared();
                }
                break;
            default:
                // Other actions are not consumed and skip the redraw.
                return false;
        }
        invalidate();
        return true;
    }

    /** Adds the cell under the point, and first the cell jumped over on the way to it. */
    private void addCellAt(float x, float y) {
        float cellSize = getWidth() / 3f;
        // For example, width 300 gives a cellSize of 100, and the point (150, 250) maps to row 2,
        // column 1.
        int row = (int) (y / cellSize);
        int column = (int) (x / cellSize);
        // A cellSize of 0 or less means the view is not laid out yet. Points outside the grid and
        // cells already used are ignored.
        if (cellSize <= 0 || row < 0 || row > 2 || column < 0 || column > 2 || mDrawn[row][column]) {
            return;
        }
        float dx = x - (column + 0.5f) * cellSize;
        float dy = y - (row + 0.5f) * cellSize;
        // Only points within sqrt(0.12), about 0.35 of a cell width, from the center count. With a
        // cellSize of 100 the squared limit is 1200: (150, 250) sits at distance 0 and counts,
        // while (110, 250) has dx of -40, which gives 1600, and is skipped. This keeps a diagonal
        // swipe from catching cells it only grazes.
        if (dx * dx + dy * dy > cellSize * cellSize * 0.12f) {
            return;
        }
        if (!mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            // Both steps are even only when the two cells are two apart in a row, a column or a
            // corner-to-corner diagonal, with one cell between them. For example, last (0,0) and
            // new (2,2) give the middle cell (1,1). Both steps can't be 0, because a used cell was
            // already rejected.
            if ((row - last.row) % 2 == 0 && (column - last.column) % 2 == 0) {
                int middleRow = (row + last.row) / 2;
                int middleColumn = (column + last.column) / 2;
                // The middle cell is added only if it is unused, so jumping over a cell already
                // drawn adds nothing extra.
                if (!mDrawn[middleRow][middleColumn]) {
                    addCell(middleRow, middleColumn);
                }
            }
        }
        addCell(row, column);
        if (mTactileFeedbackEnabled) {
            // FLAG_IGNORE_VIEW_SETTING vibrates even when the view's own haptic setting is off, so
            // mTactileFeedbackEnabled is the switch that controls it.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
    }

    private void addCell(int row, int column) {
        mDrawn[row][column] = true;
        mPattern.add(new Cell(row, column));
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
        }
    }

    static String patternToString(List<Cell> pattern) {
        StringBuilder sb = new StringBuilder(pattern.size());
        for (Cell cell : pattern) {
            // row * 3 + column runs from 0 to 8, so '1' plus it runs from '1' to '9'. For example,
            // the cells (0,0), (1,1), (2,2) give "159".
            sb.append((char) ('1' + cell.row * 3 + cell.column));
        }
        return sb.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellSize = getWidth() / 3f;
        // Stealth mode hides the path and the filled dots, but a Wrong result is still shown.
        boolean showPath = !mInStealthMode || mDisplayMode == DisplayMode.Wrong;
        int pathColor = getResources().getColor(mDisplayMode == DisplayMode.Wrong ? R.color.pattern_wrong : R.color.pattern_path);

        if (showPath && !mPattern.isEmpty()) {
            // rewind empties the path but keeps its storage, since the path is rebuilt on every
            // frame.
            mPath.rewind();
            for (int i = 0; i < mPattern.size(); i++) {
                Cell cell = mPattern.get(i);
                float cx = (cell.column + 0.5f) * cellSize;
                float cy = (cell.row + 0.5f) * cellSize;
                if (i == 0) {
                    mPath.moveTo(cx, cy);
                } else {
                    mPath.lineTo(cx, cy);
                }
            }
            if (mInProgress) {
                // While the finger is down, the line runs on from the last cell to the finger.
                mPath.lineTo(mFingerX, mFingerY);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(cellSize / 14f);
            mPaint.setColor(pathColor);
            canvas.drawPath(mPath, mPaint);
        }

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float cx = (column + 0.5f) * cellSize;
                float cy = (row + 0.5f) * cellSize;
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(cellSize / 40f);
                mPaint.setColor(getResources().getColor(R.color.pattern_ring));
                // The ring radius is 0.3 of a cell. The inner dot has radius 0.12 when the cell is
                // drawn and shown, and 0.05 otherwise.
                canvas.drawCircle(cx, cy, cellSize * 0.3f, mPaint);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(showPath && mDrawn[row][column] ? pathColor : getResources().getColor(R.color.pattern_ring));
                canvas.drawCircle(cx, cy, cellSize * (showPath && mDrawn[row][column] ? 0.12f : 0.05f), mPaint);
            }
        }
    }
}
