/*
 * Shows the home screen: a scrolling header view that holds an inflated content layout with a
 * channel tag grid, a list of home items, search entries, a refresh control and an add button.
 * initView builds the views, and initData then binds adapters to the tagList and homelist fields,
 * so it relies on initView having run first. initData also starts the list request, tries a daily
 * sign-in when logged in and registers a login broadcast receiver that onDestroyView unregisters.
 * Network replies refill homelist in place and notify listAdapter. Clicks open search, voice
 * search, tag search, detail, login or recommend screens.
 */
package com.sollaza.doctor.home.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.HomeApi;
import com.sollaza.doctor.home.http.api.UserApi;
import com.sollaza.doctor.home.ui.base.TitleFragment;
import com.sollaza.doctor.home.ui.discovery.DiscoveryDetailActivity;
import com.sollaza.doctor.home.ui.mine.LoginActivity;
import com.sollaza.doctor.home.ui.mine.RecommendActivity;
import com.sollaza.doctor.home.ui.search.HomeSearchActivity;
import com.sollaza.doctor.home.ui.search.TagSearchActivity;
import com.sollaza.doctor.home.ui.search.VoiceSearchActivity;
import com.sollaza.doctor.home.util.BaseInfoManager;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.util.UserManager;
import com.sollaza.doctor.home.vo.DictionaryVO;
import com.sollaza.doctor.home.vo.ListVO;
import com.sollaza.doctor.home.widget.CommonDialog;
import com.sollaza.doctor.home.widget.CustomGridView;
import com.sollaza.doctor.home.widget.CustomListView;
import com.sollaza.doctor.home.widget.ElasticScrollHeaderView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends TitleFragment {
  private ElasticScrollHeaderView elasticScrollHeaderView;
  private CustomListView mListView;
  private CustomGridView mGridView;
  private TextView searchTv;
  private ImageView voiceIv;
  private TextView refreshTv, addTv;
  private ImageView refreshIv;
  private LinearLayout refreshLayout;
  private HomeTagAdapter tagAdapter;
  private HomeListAdapter listAdapter;
  /**
   * Same list instance given to tagAdapter, so a grid position indexes straight into it in the
   * item click handler.
   */
  private List<DictionaryVO> tagList;
  /**
   * Shared by reference with listAdapter, so it must be changed in place (clear and addAll) rather
   * than reassigned, or the adapter would keep showing the old list.
   */
  private List<ListVO> homelist;
  private UserBroadcastReceiver broadcastReceiver;
  /**
   * Kept as a field so UserBroadcastReceiver can dismiss the login prompt once a login broadcast
   * arrives.
   */
  private CommonDialog dialog;

  @Override
  protected int getContentResId() {
    return R.layout.fragment_home;
  }

  @Override
  protected void initView(Bundle bundle) {
    super.initView(bundle);
    setTitleText(R.string.home);
    elasticScrollHeaderView = (ElasticScrollHeaderView) findView(R.id.home_scrollview);
    elasticScrollHeaderView.smoothScrollTo(0, 0);
    View contentView =
            LayoutInflater.from(getContext()).inflate(R.layout.view_home_content, null);
    mListView = (CustomListView) contentView.findViewById(R.id.home_listview);
    mGridView = (CustomGridView) contentView.findViewById(R.id.home_channel_view);

    searchTv = (TextView) contentView.findViewById(R.id.home_search_tv);
    voiceIv = (ImageView) contentView.findViewById(R.id.home_voice_icon);

    refreshIv = (ImageView) contentView.findViewById(R.id.home_refresh_iv);
    refreshTv = (TextView) contentView.findViewById(R.id.home_refresh_tv);
    refreshLayout = (LinearLayout) contentView.findViewById(R.id.home_refresh);
    addTv = (TextView) contentView.findViewById(R.id.home_add_tv);

    elasticScrollHeaderView.addChild(contentView);
  }

  @Override
  protected void initData(Bundle bundle, Bundle savedInstanceState) {
    homelist = new ArrayList<ListVO>();
    listAdapter = new HomeListAdapter(getContext(), homelist);
    mListView.setAdapter(listAdapter);

    tagList = BaseInfoManager.getInstance().getHomeTagList(getContext());
    tagAdapter = new HomeTagAdapter(getContext(), tagList);
    mGridView.setAdapter(tagAdapter);

    // Both calls are asynchronous; listAdapter is set before this line because the list success
    // callback calls notifyDataSetChanged on it.
    requestHomeListData();
    userSign();

    IntentFilter filter = new IntentFilter();
    filter.addAction("com.sollaza.mzyxy.action.LOGIN");
    broadcastReceiver = new UserBroadcastReceiver();
    // Registered on the context, so it must be unregistered in onDestroyView to match this call.
    getContext().registerReceiver(broadcastReceiver, filter);
  }


  @Override
  protected void setListener() {
    searchTv.setOnClickListener(this);
    voiceIv.setOnClickListener(this);
    addTv.setOnClickListener(this);
    refreshLayout.setOnClickListener(this);
    elasticScrollHeaderView.setonRefreshListener(new ElasticScrollHeaderView.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // A pull does not reload the list: it ends the refresh state at once and opens voice
        // search instead.
        elasticScrollHeaderView.onRefreshComplete();
        Intent intent = new Intent(getContext(), VoiceSearchActivity.class);
        getContext().startActivity(intent);
      }
    });

    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), TagSearchActivity.class);
        // The tag's name becomes the search text and its value the search type for
        // TagSearchActivity.
        intent.putExtra("key_search", tagList.get(position).getName());
        intent.putExtra("key_search_type", tagList.get(position).getValue());
        startActivity(intent);
      }
    });
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = listAdapter.getItem(position);
        // Only ListVO items open the detail screen; any other item the adapter returns is ignored.
        if (item instanceof ListVO) {
          Intent intent = new Intent(getContext(), DiscoveryDetailActivity.class);
          intent.putExtra("discover_detail_url", ((ListVO) item).getUrl());
          intent.putExtra("discover_detail_dataId",
                  ((ListVO) item).getDataId());
          intent.putExtra("discover_detail_type", ((ListVO) item).getType());
          intent.putExtra("image", ((ListVO) item).getThumbnailUrl());
          intent.putExtra("title", ((ListVO) item).getTitle());
          intent.putExtra("content", ((ListVO) item).getAbstracts());
          intent.putExtra("url", ((ListVO) item).getUrl());
          startActivity(intent);
        }
      }
    });
  }

  @Override
  protected void onViewClick(View v) {
    switch (v.getId()) {
      // The braces scope this intent so the next case can declare its own variable named intent.
      case R.id.home_voice_icon: {
        Intent intent = new Intent(getContext(), VoiceSearchActivity.class);
        getContext().startActivity(intent);
      }
        break;
      case R.id.home_search_tv:
        Intent intent = new Intent(getContext(), HomeSearchActivity.class);
        getContext().startActivity(intent);
        break;
      case R.id.home_refresh:
        // Spins the icon one full turn about its own centre (pivot 0.5, 0.5) over 1000 ms; the
        // animation runs whatever the request's outcome.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        refreshIv.startAnimation(rotate);
        requestHomeListData();
        break;
      case R.id.home_add_tv: {
        // When logged out, a prompt offers login or cancel; the login button opens LoginActivity
        // without dismissing, so the prompt stays until the login broadcast closes it.
        if (!UserManager.getInstance().isLogin(getContext())) {
          dialog =
                  new CommonDialog(getContext(), getString(R.string.login_hint), "去登录",
                          new CommonDialog.DialogClickListener() {
                            @Override
                            public void onClick(CommonDialog dialog) {

                              Intent intent = new Intent(getContext(), LoginActivity.class);
                              startActivity(intent);
                            }
                          }, "取消", new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog) {
                      dialog.dismiss();
                    }
                  });
          dialog.setShouldUserProcess(true);
          dialog.show();
        } else {
          Intent recommandIntent = new Intent(getContext(), RecommendActivity.class);
          recommandIntent.putExtra("come_from_home", true);
          getContext().startActivity(recommandIntent);
        }

      }
        break;
      default:
        break;
    }
  }

  private void requestHomeListData() {
    HomeApi.getHomeList(getContext(), new ResponseHandler() {
      @Override
      public void onSuccess(String result) {
        // A null parse result leaves the current list untouched; a non-null one replaces it.
        List<ListVO> list = JSON.parseArray(result, ListVO.class);

        if (list != null) {
          // Replaces the contents rather than appending: for example, 10 shown items and a reply
          // of 8 leave exactly those 8.
          if (homelist.size() != 0) {
            homelist.clear();
          }
          homelist.addAll(list);
          listAdapter.notifyDataSetChanged();
        }
      }

      @Override
      public void onFailure(String error_msg) {
      }
    });
  }

  /**
   * Runs only when logged in; it is called at start and again after each login broadcast.
   */
  private void userSign() {
    if (UserManager.getInstance().isLogin(getContext())) {
      UserApi.requestUserSign(getContext(), new ResponseHandler() {
        @Override
        public void onSuccess(String result) {
          // Shows the same fixed message on any success, without reading the reply body.
          T.showMsgS(getContext(), "今天已签到，积分+2");
        }

        @Override
        public void onFailure(String error_msg) {

        }
      });
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Undoes the registration made in initData.
    if (broadcastReceiver != null) {
      getContext().unregisterReceiver(broadcastReceiver);
    }
  }

  private class UserBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // On login, the pending login prompt is closed and the sign-in request is sent for the new
      // session.
      if ("com.sollaza.mzyxy.action.LOGIN".equals(intent.getAction())) {
        if (dialog != null) {
          dialog.dismiss();
        }
        userSign();
      }
    }
  }
}
