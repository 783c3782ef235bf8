/*
 * Text field that plays a short flying-letter animation each time its text changes. A TextWatcher
 * compares each new text with the previous one and picks the character to show. animateCharacter
 * adds a temporary orange TextView to the activity's content view. It then moves and scales that
 * view between the cursor line and a point two-thirds down the screen, and removes it when the
 * animation ends. The constructor sets up the container and screen height before registering the
 * watcher, because every callback depends on both.
 */
package com.renvidor.gamebox.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.renvidor.gamebox.base.BaseActivity;

import java.util.Random;

/**
 * Biu，啊啦发射！
 */
public class BiuEditText extends EditText {

    private ViewGroup container;

    /**
     * Starts empty, so the first typed character counts as an addition.
     */
    private String lastText = "";
    private int  screenHeight;




    public BiuEditText(Context context, AttributeSet attrs ) {
        super(context, attrs);
        // Must run before the watcher is added, so that container and screenHeight are set.
        initViews();

        addTextWatcher();

    }


    private void addTextWatcher() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               // A longer text animates the last character of the new text. Any other change,
               // including a same-length replacement, animates the old text's last character as a
               // deletion when the old text was not empty.
               if(lastText.length()<s.length()){
                   // 输入字符
                   char currentInputCharacter = s.charAt(s.length()-1);
                   animateCharacter(currentInputCharacter,true);
               }else if(lastText.length()>0){
                   // 删掉字符
                   char currentDeleteCharacter = lastText.charAt(lastText.length()-1);
                   animateCharacter(currentDeleteCharacter,false);
               }
               // The next comparison depends on this snapshot being taken after every change.
               lastText =s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void animateCharacter(char currentInputCharacter,boolean isAdd) {
        // text set before the first layout pass has no layout to place the character on
        if (getLayout() == null) return;

        // 创建新 view
        final TextView view = new TextView(getContext());
        view.setTextColor(Color.parseColor("#f79d16"));
        view.setTextSize(30);
        view.setText(String.valueOf(currentInputCharacter));
        view.setGravity(Gravity.CENTER);
        container.addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        view.measure(0,0);
        // 将 character 放置到光标位置
        int cursorStart = BiuEditText.this.getSelectionStart();
        Layout layout = BiuEditText.this.getLayout();
        int line = layout.getLineForOffset(cursorStart);
        int baseLine = layout.getLineBaseline(line);
        int ascent = layout.getLineAscent(line);


        float startX=0,startY=0,endX=0,endY=0;
        if(isAdd){
            startX=layout.getPrimaryHorizontal(cursorStart)+100;
            // Integer division happens first. With a screen height of 1000, 1000/3 = 333 and 333*2
            // = 666.
            startY=screenHeight/3*2;
            endX =  startX;
            endY = baseLine+ascent;
        }else {
            // 删除
            endX=  new Random().nextInt(container.getWidth());
            endY=screenHeight/3*2;
            startX=layout.getPrimaryHorizontal(cursorStart)+70;
            startY=baseLine+ascent;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", startX, endX);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", startY, endY);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.6f, 1.2f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.6f, 1.2f);

        // Only the vertical move decelerates; the other animators keep their default interpolator.
        translationY.setInterpolator(new DecelerateInterpolator());
        // The 600 ms duration applies to all four animators played together.
        animatorSet.setDuration(600);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view ends each character's life, so finished views do not pile up
                // in the container.
                container.removeView(view);
            }
        });
        animatorSet.playTogether(
                translationX,
                translationY,
                scaleX,
                scaleY
        );
        animatorSet.start();
    }

    private void initViews() {
       // The context is cast to BaseActivity, so any other context throws a ClassCastException
       // here.
       container= (ViewGroup)((BaseActivity)getContext()).findViewById(android.R.id.content);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();

    }


}
