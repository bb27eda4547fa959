/*
 * Binds a list of recent-file groups to a RecyclerView, inflating either a group card or an ad
 * card from each entry's type. A group card shows a time-range label and a title, and nests a
 * three-column grid RecyclerView backed by a new MyRlvChildAdapter over that group's children.
 * Tapping the header stores the group's folder in application-wide fields and calls listenerPath
 * with null. Folder paths from a child grid's "more" cell are forwarded to listenerPath, and
 * checkbox changes in any grid are reported to the GroupListener.
 */
package com.ixtavik.boost.cleaner.filemanager.recent.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.AdvUtils;
import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.view.MyGridVIew;
import com.ixtavik.boost.cleaner.filemanager.inlistener.onListenerPath;
import com.ixtavik.boost.cleaner.filemanager.recent.entity.GroupFileorPhoto;

import java.util.List;

/**
 * @description 这是最近访问的父View适配器
 */

public class MyRlvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list; each entry's getType picks the row layout and its getTImeLimit picks the time
     * label.
     */
    public List<GroupFileorPhoto> groupFileorPhotoList;
    public Activity activity;
    GroupListenerPath groupListenerPath;
    /**
     * Receives null when a group header is tapped, and the folder path forwarded from a child
     * grid's "more" cell.
     */
    onListenerPath listenerPath;
    public Context context;
    /**
     * Notified whenever any checkbox in any nested grid changes state.
     */
    public GroupListener listener;

    public MyRlvAdapter(Context context, List<GroupFileorPhoto> groupFileorPhotoList, Activity activity) {
        this.context = context;
        this.groupFileorPhotoList = groupFileorPhotoList;
        this.activity = activity;
    }

    /**
     * viewType 0 inflates the group card; every other value, including -1, inflates the ad card.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.fragment_recent_item, parent, false);
            holder = new MyViewholder(inflate);
        } else {
            View view =LayoutInflater.from(context).inflate(R.layout.include_add_adv, parent, false);
            holder=new MyViewholderAdv(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
       if (holder instanceof MyViewholder){
           // Starts as the within-hours label, so a time limit outside 0 to 3 falls back to the
           // same text as case 0.
           String time = context.getResources().getString(R.string.withinhours);
           switch (groupFileorPhotoList.get(position).getTImeLimit()) {
               case 0:
                   time = context.getResources().getString(R.string.withinhours);
                   break;
               case 1:
                   time = context.getResources().getString(R.string.withinday);
                   break;
               case 2:
                   time = context.getResources().getString(R.string.withinweek);
                   break;
               case 3:
                   time = context.getResources().getString(R.string.more);
                   break;
           }
           //获取点击当前头部的路径
           ((MyViewholder) holder).mRlrecterHeader.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   long timeOpenImgHeader = System.currentTimeMillis();
                   // The position is captured at bind time. The text before the last '/' is the
                   // folder, so "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM"; a path with no '/'
                   // gives -1 and substring throws.
                   String pathHeader=groupFileorPhotoList.get(position).getPath();
                   PhotoClearApplication.getApplication().pathRecent=pathHeader.substring(0,pathHeader.lastIndexOf("/"));
                   PhotoClearApplication.getApplication().pathRecent=pathHeader.substring(0,pathHeader.lastIndexOf("/"));
                   // The folder travels through these application fields rather than through the
                   // callback, which is passed null below.
                   PhotoClearApplication.getApplication().isClickRecent = true;
                   if (listenerPath!=null){
                       listenerPath.setPath(null);
                   }
                   Log.i("path","onClick: "+pathHeader.substring(0,pathHeader.lastIndexOf("/")));
               }
           });
           ((MyViewholder) holder).mTvTime.setText(time);
           ((MyViewholder) holder).mTvType.setText(groupFileorPhotoList.get(position).getTitle());
           // A new child adapter is built on each bind, so a group scrolled back into view
           // rebuilds its grid from the current child list and check flags.
           MyRlvChildAdapter myRlvAdapter = new MyRlvChildAdapter(context, groupFileorPhotoList.get(position).getChildFileorPhoto(), activity);
           // Three columns match the child adapter's cell width of a third of the screen minus
           // 44dp.
           GridLayoutManager manager = new GridLayoutManager(context, 3);
           manager.setAutoMeasureEnabled(true);
           manager.setSmoothScrollbarEnabled(true);
           ((MyViewholder) holder).rlv.setHasFixedSize(true);
           ((MyViewholder) holder).rlv.setNestedScrollingEnabled(false);
           ((MyViewholder) holder).rlv.setLayoutManager(manager);
           ((MyViewholder) holder).rlv.setAdapter(myRlvAdapter);
           // Forwards the child's folder path to listenerPath with no null check, so
           // setPathListener must be called before a "more" cell is tapped.
           myRlvAdapter.setPathListener(new onListenerPath() {
               @Override
               public void setPath(String path) {
                   listenerPath.setPath(path);
               }
           });
           // MyRlvChildAdapter keeps this listener in a static field, so every nested grid calls
           // the callback from the most recently bound group.
           myRlvAdapter.setListener(new MyRlvChildAdapter.MyListener() {
               @Override
               public void setList() {
                   if (listener != null) {
                       listener.setGroupLis();
                   }
               }
           });
       }else {
           //设置广告
           AdvUtils.setAdvView(2, ((MyViewholderAdv) holder).mCd, ((MyViewholderAdv) holder).mFlv,"FileManager界面");
       }
    }

    /**
     * Returns -1 for an empty list, but getItemCount is then 0, so no row asks for a type.
     */
    @Override
    public int getItemViewType(int position) {
        return groupFileorPhotoList.size() > 0 ? groupFileorPhotoList.get(position).getType() : -1;
    }

    @Override
    public int getItemCount() {
        return groupFileorPhotoList.size();
    }
    /**
     * Holds one group's header row, its type and time labels, and the nested grid RecyclerView.
     */
    class MyViewholder extends RecyclerView.ViewHolder {
        RelativeLayout mRlrecterHeader;
        TextView mTvType;
        TextView mTvTime;
        MyGridVIew gridVIew;
        RecyclerView rlv;

        public MyViewholder(View itemView) {
            super(itemView);
            mRlrecterHeader = itemView.findViewById(R.id.rl_recent_header);
            mTvType = itemView.findViewById(R.id.tv_recent_type);
            mTvTime = itemView.findViewById(R.id.tv_recent_time);
            gridVIew = itemView.findViewById(R.id.mgv_item);
            rlv = itemView.findViewById(R.id.rlv_ada);
        }
    }
    //广告布局
    class MyViewholderAdv extends RecyclerView.ViewHolder {
        /**
         * Containers handed to AdvUtils.setAdvView when an ad row is bound.
         */
        CardView mCd;
        FrameLayout mFlv;
        public MyViewholderAdv(View itemView) {
            super(itemView);
            mCd=itemView.findViewById(R.id.cd_include_navtive);
            mFlv=itemView.findViewById(R.id.fl_include_native);
        }
    }

    public void setListener(GroupListener listener) {
        this.listener = listener;
    }

    /**
     * Carries no data, so the receiver has to read the check flags back from the group list
     * itself.
     */
    public interface GroupListener {
        void setGroupLis();
    }

    public void setPathListener(onListenerPath listenerPath) {
        this.listenerPath = listenerPath;
    }

    public void setGroupPathListener(GroupListenerPath listenerPath) {
        this.groupListenerPath = listenerPath;
    }

    public interface GroupListenerPath {
        void setPath(String path);
    }

}
