/*
 * Menu row view that inflates residemenu_item into itself and fills in an icon, a title and a
 * second icon. The fullest constructor also sets the visibility of a line image and a left marker.
 * A static firstSelect, shared by every item, tracks the selected row. setFiset marks an item by
 * showing its left marker, and setSelect hides the previous item's marker before marking the new
 * one.
 */
package com.sollaza.airclass.slidingmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.doctor.home.R;

public class ResideMenuItem extends LinearLayout {

    /** menu item  icon  */
    private ImageView iv_icon;
    private ImageView iv_back;
    private ImageView iv_menu_left;
    /** menu item  title */
    private TextView tv_title;

    private ImageView iv_icon2;

  public ResideMenuItem(Context context) {
    super(context);
    initViews(context);
  }

  /**
   * Here title is a string resource id, unlike the String overload below.
   */
  public ResideMenuItem(Context context, int icon, int title,int icon2) {
    super(context);
    initViews(context);
    iv_icon.setImageResource(icon);
    tv_title.setText(title);
      iv_icon2.setImageResource(icon2);
  }

    /**
     * backIsVisible and slideIsVisible go straight to setVisibility, so they take View.VISIBLE,
     * View.INVISIBLE or View.GONE.
     */
    public ResideMenuItem(Context context, int icon, String title, int icon2, int backIsVisible, int slideIsVisible) {
        super(context);
        initViews(context);
        iv_icon.setImageResource(icon);
        tv_title.setText(title);
        iv_icon2.setImageResource(icon2);
        iv_back.setVisibility(backIsVisible);
        iv_menu_left.setVisibility(slideIsVisible);
    }

    private void initViews(Context context){
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.residemenu_item, this);
      iv_menu_left= (ImageView) findViewById(R.id.iv_menu_left);
    iv_icon = (ImageView) findViewById(R.id.iv_icon);
    tv_title = (TextView) findViewById(R.id.tv_title);
      iv_icon2= (ImageView) findViewById(R.id.iv_icon2);
      // iv_back is looked up by the iv_line id.
      iv_back= (ImageView) findViewById(R.id.iv_line);



  }

  public void setIcon(int icon){
    iv_icon.setImageResource(icon);
  }

  public void setTitle(int title){
    tv_title.setText(title);
  }

    public void setTitle(String title){
    tv_title.setText(title);
    }

    /**
     * This only replaces the stored reference; the inflated image stays in the layout, and the
     * passed view is not attached anywhere.
     */
    public void setIv_icon2(ImageView iv_icon2) {
        this.iv_icon2 = iv_icon2;
    }


    /**
     * 第一个设置选择
     * @param first
     */
    public static void setFiset(ResideMenuItem first){
        firstSelect=first;
        firstSelect.setLineView(View.VISIBLE);
    }
    private static ResideMenuItem firstSelect;
    /**
     * 左边栏选择
     * @param select
     */
    public static void setSelect(ResideMenuItem select){
        // setFiset must have run first; while firstSelect is still null, this line throws
        // NullPointerException.
        firstSelect.setLineView(View.INVISIBLE);
        setFiset(select);
    }

    // 设置左边那栏的可见性
    public void setLineView(int x){
        iv_menu_left.setVisibility(x);
    }
}
