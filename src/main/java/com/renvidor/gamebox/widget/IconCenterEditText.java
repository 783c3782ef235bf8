/*
 * An EditText that draws its left or right compound drawable and its hint centred while unfocused,
 * and switches to normal drawing once it gains focus with empty text. It also animates each typed
 * or deleted character as an orange TextView that flies between the cursor and a point two thirds
 * down the screen. A text watcher compares each new text with lastText to pick the direction.
 * onFocusChange and onKey share focused and enterPressed to decide when centring may stop. Enter
 * hides the soft keyboard and, on key release, calls the registered OnSearchClickListener.
 */
package com.renvidor.gamebox.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.renvidor.gamebox.base.BaseActivity;

import java.util.Random;

public class IconCenterEditText extends EditText implements View.OnFocusChangeListener,View.OnKeyListener{

    private static final String TAG = "IconCenterEditText";
    /**
     * The activity's android.R.id.content container; floating characters are added to it and
     * removed from it.
     */
    private ViewGroup contentView;
    /**
     * Text seen by the previous onTextChanged, compared with the new text to tell an add from a
     * delete.
     */
    private String lastText = "";
    /**
     * Display height in pixels; the floating characters start or end at two thirds of it.
     */
    private int screenHeight;
    /**
     * While false, onDraw centres the drawables; only onFocusChange changes it.
     */
    private boolean focused = false;
    /**
     * Rewritten by every key event in onKey; while true, onFocusChange leaves focused unchanged.
     */
    private boolean enterPressed = false;
    // the right padding the view was given; centering a right drawable widens it while unfocused
    private int paddingRight;
    private OnSearchClickListener searchClickListener;

    public interface OnSearchClickListener {
        public void onSearchClick(View view);
    }

    public IconCenterEditText(Context context) {
        super(context);
        init();
        addTextWatcher();
    }

    /**
     * Passing editTextStyle as the default style keeps the usual EditText look for views inflated
     * from XML.
     */
    public IconCenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        init();
        addTextWatcher();
    }

    public IconCenterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        addTextWatcher();
    }

    /**
     * Requires the context to be a BaseActivity; any other context throws ClassCastException at
     * the cast below.
     */
    private void init() {
        //设置焦点监听
        setOnFocusChangeListener(this);
        //设置键盘键监听
        setOnKeyListener(this);
        // Captured before onDraw can widen the right padding, so onFocusChange can restore the
        // original value.
        paddingRight = getPaddingRight();


        contentView = (ViewGroup) ((BaseActivity) getContext()).findViewById(android.R.id.content);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    private void showFloatingChar(char chr, boolean add) {
        // no layout before the first layout pass: no cursor position to fly from or to
        if (getLayout() == null) return;
        final TextView textView = new TextView(getContext());
        textView.setTextColor(Color.parseColor("#f79d16"));
        textView.setTextSize(30);
        textView.setText(String.valueOf(chr));
        textView.setGravity(Gravity.CENTER);
        contentView.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Both specs are 0, which means UNSPECIFIED, so the TextView measures to its natural size.
        textView.measure(0, 0);

        int selection = getSelectionStart();
        Layout layout = getLayout();
        int line = layout.getLineForOffset(selection);
        int baseLine = layout.getLineBaseline(line);
        int ascent = layout.getLineAscent(line);
        float startX;
        float startY;
        float endX;
        float endY;
        if (add) {
            // 新增字符：从屏幕下方飞到光标处
            startX = layout.getPrimaryHorizontal(selection) + 100;
            // Integer division happens first: 1920 / 3 * 2 = 1280, and 1000 / 3 * 2 = 666.
            startY = screenHeight / 3 * 2;
            endX = startX;
            // The ascent is negative, so with baseline 60 and ascent -45 the character ends at 15,
            // the top of the cursor's line.
            endY = baseLine + ascent;
        } else {
            // 删除字符：从光标处飞向屏幕下方的随机位置
            Random random = new Random();
            endX = random.nextInt(contentView.getWidth());
            endY = screenHeight / 3 * 2;

            startX = layout.getPrimaryHorizontal(selection) + 70;
            startY = baseLine + ascent;
        }
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator transX = ObjectAnimator.ofFloat(textView, "translationX", startX, endX);
        ObjectAnimator transY = ObjectAnimator.ofFloat(textView, "translationY", startY, endY);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(textView, "scaleX", 0.6f, 1.2f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(textView, "scaleY", 0.6f, 1.2f);

        transY.setInterpolator(new DecelerateInterpolator());
        // All four animators run together for 1200 ms, growing the character from 0.6 to 1.2 times
        // its size.
        set.setDuration(1200);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, so the floating view is removed either
                // way.
                contentView.removeView(textView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        set.playTogether(transX,transY, scaleX, scaleY);
        set.start();

    }

    private void addTextWatcher() {
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any exception, such as a zero-width content view on a deletion, is ignored, and
                // lastText then keeps its previous value.
                try {
                    // A new text at least as long as lastText counts as an add and shows its last
                    // character. "ab" to "abc" shows 'c', and a same-length replacement also
                    // counts as an add. "abc" to "ab" shows 'c', taken from lastText. A change
                    // from "" to "" reaches charAt(-1), whose exception is caught. Edits in
                    // mid-text still show the last character.
                    if (lastText.length() - 1 < charSequence.length()) {
                        char chr = charSequence.charAt(charSequence.length() - 1);
                        showFloatingChar(chr, true);
                    } else {
                        char chr = lastText.charAt(lastText.length() - 1);
                        showFloatingChar(chr, false);
                    }
                    lastText = charSequence.toString();
                } catch (Exception ignored) {
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * drawableLeft的Gravity属性不起作用的解决方案
     */
    public void centerCompoundDrawable(Drawable drawable, Canvas canvas) {
        // The hint must be non-null here, since it is measured with the current paint.
        if (drawable != null) {
            float textWidth = getPaint().measureText(getHint().toString());
            // 整个(左Drawable+Hint+Padding)的宽度
            float padding = textWidth + drawable.getIntrinsicWidth() + getCompoundDrawablePadding();
            float offset = 0;
            // Left drawable: half the free space inside both paddings. Width 600, paddings 20,
            // hint 200, drawable 40, drawable padding 10 give a content width of 250 and an offset
            // of (600 - 250 - 40) / 2 = 155.
            if (drawable == getCompoundDrawables()[0]) {
                // 获取当前区恢复默认gravity的偏移量
                offset = getWidth() - padding - getPaddingLeft() - getPaddingRight();
                // 当前区居中后 整体(左Drawable+Hint)还需要修正的偏移量
                offset /= 2;
            } else {
                // Right drawable: the right padding shrinks the text area to fit the drawable and
                // hint. With the same numbers, the right padding becomes 600 - 250 - 20 = 330 and
                // the offset (600 - 250 - 20) / 2 = 165.
                setPadding(getPaddingLeft(), getPaddingTop(), (int)(getWidth() - padding
                        - getPaddingLeft()), getPaddingBottom());
                offset = getWidth() - padding - getPaddingLeft();
                offset /= 2;
            }
            canvas.translate(offset, 0F);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When both drawables are set, the two canvas translations add up.
        if (!focused) {
            Drawable[] drawables = getCompoundDrawables();
            Drawable leftDrawable = drawables[0];
            Drawable rightDrawable = drawables[2];

            centerCompoundDrawable(leftDrawable, canvas);
            centerCompoundDrawable(rightDrawable, canvas);
        }

        // Drawn after the translation, so the text, hint and drawables all shift together.
        super.onDraw(canvas);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.d(TAG, "onFocusChange execute");
        // focused changes only while the text is empty and the last key was not Enter. Typed
        // text, or that key, keeps the current drawing mode through focus changes.
        if (!enterPressed && TextUtils.isEmpty(getText().toString())) {
            focused = hasFocus;
            // typing gets the whole width back
            if (focused) setPadding(getPaddingLeft(), getPaddingTop(), paddingRight, getPaddingBottom());
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Any key after Enter clears enterPressed, so onFocusChange can update focused again.
        // Returning false leaves the key to the EditText's own handling.
        enterPressed = keyCode == KeyEvent.KEYCODE_ENTER;
        if (enterPressed && searchClickListener != null) {
            InputMethodManager imm = (InputMethodManager)v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            // The keyboard hide runs on both the down and the up event of Enter, but the listener
            // fires only on ACTION_UP, once per press.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                searchClickListener.onSearchClick(v);
            }
        }
        return false;
    }

    /**
     * With a null listener, Enter neither hides the keyboard nor reports a search.
     */
    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.searchClickListener = listener;
    }
}
