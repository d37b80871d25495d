/*
 * Builds a pop-up dialog from the passw_layout4 layout that holds three wheel pickers: a 术后/术前
 * selector, a numeric value wheel and a 天/周/月 unit wheel. The constructor inflates the view, wires
 * the confirm button and close icon, builds three number lists and then sets up the wheels. Scroll
 * listeners on the selector and unit wheels later hide the other two wheels or swap the value list
 * as the user scrolls. Callers read the choices through getwh0, getwh1 and getwh2. dismiss drops
 * the Dialog, so once dismissed the instance can't be shown again.
 */
package com.jalnerio.zhengma.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.util.Out;

import kankan.wheel.widget.OnWheelScrollListener2;
import kankan.wheel.widget.StrericWheelAdapter;
import kankan.wheel.widget.WheelView2;

public class MyDialogForgive2
{

    private Context context;
    private Dialog dialog;
    private View view;

    private String positiveText = null;
    private String negativeText = null;

    private String title = "";
    private String content = "";

    private int titleId;
    private int contentId;
    private int positiveTextId = 0;
    private int negativeTextId = 0;

    private Spanned contentSpanned;

    private OnClickListener positiveListener;
    private OnClickListener negativeListener;
    private ImageView image_colose;
    private WheelView2 valueWheel;
    private WheelView2 unitWheel;
    private WheelView2 prePostWheel;
    private Button positive_btn2;
    private String[] days;
    private String[] weeks;
    private String[] moths;
    private OnClickListener goxmsListener;

    public MyDialogForgive2(Context context)
    {
        this.context = context;
        // The MyDialog style is applied to a plain Dialog, and the content view is attached only
        // later, in show.
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        // The inflated view must be stored in the field before initView runs, because initView
        // looks up its controls through this.view and not through its parameter.
        view = getDefaultView();
        initView(view);
        // Value lists: days holds "0" to "30" (31 items, starting at zero), weeks holds "1" to
        // "6", and moths holds "1" to "12". The unit wheel's listener swaps these into the value
        // wheel.
        String[] days = new String[31];
        int i;
        for (i = 0; i < 31; i++)
        {
            days[i] = "" + i;
        }
        this.days = days;
        String[] weeks = new String[6];
        for (i = 0; i < 6; i++)
        {
            weeks[i] = "" + (i + 1);
        }
        this.weeks = weeks;
        String[] moths = new String[12];
        for (i = 0; i < 12; i++)
        {
            moths[i] = "" + (i + 1);
        }
        this.moths = moths;
        String[] tuihuan = {"天", "周", "月"};
        // The value wheel starts with the days list, which matches the unit wheel's entry 天 at
        // index 0. The selector starts on 术后 at index 0, which leaves both other wheels visible.
        initWheel(R.id.passw_1, days, 1);
        initWheel(R.id.passw_2, tuihuan, 2);
        String[] zf = {"术后", "术前"};
        initWheel(R.id.passw_0, zf, 1);
    }

    /**
     * Returns the 术后/术前 selector wheel, found under passw_0.
     */
    public WheelView2 getwh0()
    {
        return prePostWheel;
    }

    public WheelView2 getwh1()
    {
        // Returns the value wheel, whose list depends on the current unit.
        return valueWheel;
    }

    public WheelView2 getwh2()
    {
        return unitWheel;
    }

    /**
     * Finds wheel view by Id and returns it
     *
     * @param id the wheel view Id
     * @return the wheel view
     */
    private WheelView2 getWheel(int id)
    {
        // The lookup runs on the current view field, so after setView it would search the
        // replacement view.
        return (WheelView2) view.findViewById(id);
    }

    /**
     * Initializes wheel
     *
     * @param id the wheel widget Id
     */
    private void initWheel(int id, String[] showdata, int level)
    {
        // The level is passed both to the adapter and to setAdapter. Every wheel starts at index 0
        // with no wrap-around.
        WheelView2 wheel = getWheel(id);
        StrericWheelAdapter sdw = new StrericWheelAdapter(showdata, level);
        wheel.setAdapter(sdw, level);
        wheel.setCurrentItem(0);
        wheel.setCyclic(false);
        wheel.setInterpolator(new AnticipateOvershootInterpolator());
        // Only the three known ids are stored in fields and get listeners. Any other id gets its
        // adapter and nothing more.
        if (id == R.id.passw_1)
        {
            valueWheel = wheel;
        } else if (id == R.id.passw_0)
        {
            prePostWheel = wheel;
            prePostWheel.addScrollingListener(new OnWheelScrollListener2()
            {
                @Override
                public void onScrollingStarted(View wheel)
                {
                }

                @Override
                public void onScrollingFinished(View wheel)
                {
                    // Acts only when scrolling ends. 术后 shows the value and unit wheels, and 术前
                    // hides them with INVISIBLE, so they keep their layout space. Any other value
                    // leaves the visibility unchanged.
                    String b = prePostWheel.getCurrentItemValue();
                    if (b.equals("术后"))
                    {
                        valueWheel.setVisibility(View.VISIBLE);
                        unitWheel.setVisibility(View.VISIBLE);
                    } else if (b.equals("术前"))
                    {
                        valueWheel.setVisibility(View.INVISIBLE);
                        unitWheel.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } else if (id == R.id.passw_2)
        {
            unitWheel = wheel;
            unitWheel.addScrollingListener(new OnWheelScrollListener2()
            {
                @Override
                public void onScrollingStarted(View wheel)
                {
                }

                @Override
                public void onScrollingFinished(View wheel)
                {
                    // When the unit settles, the value wheel gets a fresh adapter for that unit
                    // and resets to index 0, so the earlier pick is lost. For example, choosing 周
                    // replaces the 31-item day list with "1" to "6" and shows "1".
                    String curw = unitWheel.getCurrentItemValue();
                    Out.out("curw==" + curw);
                    if (curw.equals("天"))
                    {
                        StrericWheelAdapter sdwg = new StrericWheelAdapter(days,
                                1);
                        valueWheel.setAdapter(sdwg, 1);
                        valueWheel.setCurrentItem(0);
                        valueWheel.setCyclic(false);
                        valueWheel
                                .setInterpolator(new AnticipateOvershootInterpolator());
                    }
                    if (curw.equals("周"))
                    {
                        StrericWheelAdapter sdwg = new StrericWheelAdapter(weeks,
                                1);
                        valueWheel.setAdapter(sdwg, 1);
                        valueWheel.setCurrentItem(0);
                        valueWheel.setCyclic(false);
                        valueWheel
                                .setInterpolator(new AnticipateOvershootInterpolator());
                    }
                    if (curw.equals("月"))
                    {
                        StrericWheelAdapter sdwg = new StrericWheelAdapter(moths,
                                1);
                        valueWheel.setAdapter(sdwg, 1);
                        valueWheel.setCurrentItem(0);
                        valueWheel.setCyclic(false);
                        valueWheel
                                .setInterpolator(new AnticipateOvershootInterpolator());
                    }
                }
            });
        }
    }

    /**
     * The parameter is ignored and the controls are looked up on the view field, so callers must
     * assign that field first, as the constructor and setView do.
     */
    public void initView(View view)
    {
        positive_btn2 = (Button) this.view.findViewById(R.id.positive_btn);
        positive_btn2.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // A tap on the confirm button only calls docomit.
                docomit();
            }
        });
        image_colose = (ImageView) this.view.findViewById(R.id.im_close);
        image_colose.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                colose();
            }
        });
    }

    /**
     * Empty in this class, so a tap on the confirm button or the close icon does nothing unless a
     * subclass overrides docomit or colose.
     */
    public void docomit()
    {
    }
    public void colose()
    {
    }

    public View getDefaultView()
    {
        return LayoutInflater.from(context).inflate(
                R.layout.passw_layout4, null);
    }

    /**
     * Rewires the confirm and close controls on the new view, but the wheels are not set up again.
     * getwh0 to getwh2 still return the wheels from the original layout.
     */
    public void setView(View view)
    {
        this.view = view;
        initView(view);
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setTitle(int res)
    {
        this.titleId = res;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setjxBtn(String content)
    {
        this.content = content;
    }

    public void setContent(int res)
    {
        this.contentId = res;
    }

    public void setContent(Spanned spanned)
    {
        this.contentSpanned = spanned;
    }

    public void setPositiveButton(int res, OnClickListener onClickListener)
    {
        this.positiveTextId = res;
        this.positiveListener = onClickListener;
    }

    public void setNegativeButton(int res, OnClickListener onClickListener)
    {
        this.negativeTextId = res;
        this.negativeListener = onClickListener;
    }


    public void setGoButton(int res, OnClickListener onClickListener)
    {
        this.negativeTextId = res;
        this.goxmsListener = onClickListener;
    }

    public void setPositiveButton(String res, OnClickListener onClickListener)
    {
        this.positiveText = res;
        this.positiveListener = onClickListener;
    }

    public void setNegativeButton(String res, OnClickListener onClickListener)
    {
        this.negativeText = res;
        this.negativeListener = onClickListener;
    }

    /**
     * Returns without showing when the Activity is finishing. After dismiss the dialog field is
     * null, so later calls do nothing. Both check methods are empty here.
     */
    public void show()
    {
        if (isActivityFinished(context))
        {
            return;
        }
        if (dialog != null)
        {
            checkPositiveBtn();
            checkNegativeBtn();
            dialog.setContentView(view);
            dialog.show();
        }
    }

    /**
     * Clears the dialog field after closing. If the Activity is already finishing, it returns
     * early and the field stays set.
     */
    public void dismiss()
    {
        if (isActivityFinished(context))
        {
            return;
        }
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void checkNegativeBtn()
    {

    }

    public void checkPositiveBtn()
    {

    }

    public Dialog getDialog()
    {
        return dialog;
    }

    public void setCanceledOnTouchOutside(boolean bool)
    {
        // Calls the dialog field directly, so it must run before dismiss has cleared it.
        dialog.setCanceledOnTouchOutside(bool);
    }

    public void setCanceled(boolean cancelable)
    {
        dialog.setCancelable(cancelable);
    }

    public static boolean isActivityFinished(Context context)
    {
        // The context must be an Activity; any other Context makes the cast throw
        // ClassCastException.
        return ((Activity) context).isFinishing();
    }
}
