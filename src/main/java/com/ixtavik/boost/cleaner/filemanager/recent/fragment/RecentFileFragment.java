/*
 * Shows the grouped recent photos held in FileManagerActivity.groupFileorPhotoList in a
 * RecyclerView and deletes the ones the user has checked. initViews inflates the layout and calls
 * init, which wires up the adapter, groupListener (recounts checked photos and relabels the remove
 * button) and a path callback forwarded to listenerVp. The remove button opens a confirm dialog
 * built in init. Confirming runs Remove on a worker thread, which deletes each checked file and
 * posts a REMOVE message. handler then prunes checked entries and emptied groups from the shared
 * list, refreshes the adapter and resets the button. Only groups whose type is 0 are counted,
 * deleted or pruned.
 */
package com.ixtavik.boost.cleaner.filemanager.recent.fragment;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.GetShowFileManagerPhoto;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.filemanager.FileManagerActivity;
import com.ixtavik.boost.cleaner.filemanager.inlistener.onListenerPath;
import com.ixtavik.boost.cleaner.filemanager.recent.adapter.MyRlvAdapter;
import com.ixtavik.boost.cleaner.filemanager.recent.entity.ChildFileorPhoto;
import com.ixtavik.boost.cleaner.manager.fragment.BaseFragment;

import java.io.File;
import java.util.List;

public class RecentFileFragment extends BaseFragment implements FileManagerActivity.IBackPressedListener {

    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * The section number is stored in the arguments under ARG_SECTION_NUMBER; nothing in this
     * class reads it back.
     */
    public static RecentFileFragment newInstance(int sectionNumber) {
        RecentFileFragment fragment = new RecentFileFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    private RecyclerView mRlv;
    MyRlvAdapter adapter;
    private Button mRemoveButton;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.fragment_recent_file, container, false);
        init(fragment);
        return fragment;
    }

    public void init(View view) {
        // The dialog is built before the button's click listener is set so that listener can show
        // it; getDialog needs getActivity(), so init must run while the fragment is attached.
        dialog = getDialog(getActivity());
        mRemoveButton = (Button) view.findViewById(R.id.bt_recent_remove);
        mRlv = (RecyclerView) view.findViewById(R.id.rlv_recent);
        mRlv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built over the activity's static group list, the same static field that
        // groupListener, Remove and handler read and modify.
        adapter = new MyRlvAdapter(getActivity(), FileManagerActivity.groupFileorPhotoList, getActivity());
        mRlv.setAdapter(adapter);
        adapter.setListener(groupListener);
        // Path events from the adapter are passed on only when setOnPathListener has supplied a
        // listener; otherwise they are dropped.
        adapter.setPathListener(new onListenerPath() {
            @Override
            public void setPath(String path) {
                if (listenerVp != null) {
                    listenerVp.setPath(path);
                }
            }
        });

        // The button stays disabled until groupListener finds at least one checked photo.
        mRemoveButton.setEnabled(false);

        mRemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
    }

    /**
     * Recomputes, on every call, the count and total bytes of checked children across type-0
     * groups, then sets the button's state, colour and label. For example, two checked photos of
     * 1,500,000 and 500,000 bytes give count 2 and size 2,000,000, which are formatted into
     * photo_remove; count 0 disables the button and shows photo_remove_default.
     */
    MyRlvAdapter.GroupListener groupListener = new MyRlvAdapter.GroupListener() {
        @Override
        public void setGroupLis() {
            long size = 0;
            int count = 0;
            for (int i = 0; i < FileManagerActivity.groupFileorPhotoList.size(); i++) {
                if (FileManagerActivity.groupFileorPhotoList.get(i).getType() == 0) {
                    List<ChildFileorPhoto> childFileorPhoto = FileManagerActivity.groupFileorPhotoList.get(i).getChildFileorPhoto();
                    for (int j = 0; j < childFileorPhoto.size(); j++) {
                        ChildFileorPhoto photo = childFileorPhoto.get(j);
                        if (photo.isCheck()) {
                            size += photo.getSize();
                            count++;
                        }
                    }
                }

            }
            String s = null;
            if (count == 0) {
                mRemoveButton.setEnabled(false);
                s = getActivity().getString(R.string.photo_remove_default);
                mRemoveButton.setBackgroundColor(getResources().getColor(R.color.removeButton));
            } else {
                mRemoveButton.setEnabled(true);
                mRemoveButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                String format = getActivity().getString(R.string.photo_remove);
                String formatsize = android.text.format.Formatter.formatFileSize(getActivity(), size);
                s = String.format(format, count + "", formatsize);
            }
            mRemoveButton.setText(s);
        }
    };

    private AlertDialog dialog;
    TextView tvCancel;
    TextView tvConfirm;
    /**
     * Shared by both dialog buttons. Confirm dismisses the dialog before starting Remove, so the
     * dialog is closed while deletion runs in the background.
     */
    private View.OnClickListener viewlistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_cancel_ph:
                    dialog.dismiss();
                    break;
                case R.id.tv_confirm_ph:
                    dialog.dismiss();
                    Remove();
                    break;
                case R.id.bt_recent_remove:
                    dialog.show();
                default:
                    break;
            }
        }
    };

    /**
     * Inflates dialog_photo and binds its cancel and confirm views to viewlistener. setView with
     * zero spacing lets the custom layout fill the dialog.
     */
    private AlertDialog getDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_photo, null);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel_ph);
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm_ph);
        tvCancel.setOnClickListener(viewlistener);
        tvConfirm.setOnClickListener(viewlistener);
        AlertDialog create = builder.create();
        create.setView(view, 0, 0, 0, 0);
        return create;
    }

    /**
     * Message code that Remove posts and handler switches on.
     */
    public final static int REMOVE = 2;
    public onSetPathListenerVp listenerVp;

    /**
     * Runs on a new thread. It sums the sizes of checked type-0 children and calls DeleteImage on
     * each, ignoring the boolean result. The check flags are left set, because handler relies on
     * them to know which entries to drop from the list.
     */
    private void Remove() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                long size = 0;
                for (int i = 0; i < FileManagerActivity.groupFileorPhotoList.size(); i++) {
                    if (FileManagerActivity.groupFileorPhotoList.get(i).getType() == 0) {
                        List<ChildFileorPhoto> childFileorPhoto = FileManagerActivity.groupFileorPhotoList.get(i).getChildFileorPhoto();
                        for (int j = 0; j < childFileorPhoto.size(); j++) {
                            ChildFileorPhoto photo = childFileorPhoto.get(j);
                            if (photo.isCheck()) {
                                size += photo.getSize();
                                DeleteImage(photo.getPath());
                            }
                        }
                    }
                }
                Message message = Message.obtain();
                message.what = REMOVE;
                message.obj = android.text.format.Formatter
                        .formatFileSize(getActivity(), size);
                handler.sendMessage(message);
            }
        }).start();

    }

    /**
     * Looks up the MediaStore image row whose DATA column equals path. If a row is found, it
     * deletes through that row's content URI and returns true only when exactly one row was
     * removed. Otherwise it falls back to deleting the file on disk. The cursor is closed on both
     * branches.
     */
    private boolean DeleteImage(String path) {
        ContentResolver resolver = getActivity().getContentResolver();
        Cursor cursor = MediaStore.Images.Media.query(resolver,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?",
                new String[]{path}, null);
        boolean result;
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            int deleteCount = resolver.delete(contentUri, null, null);
            result = deleteCount == 1;
        } else {
            File file = new File(path);
            result = file.delete();
        }
        cursor.close();
        return result;
    }

    /**
     * Handler() with no arguments binds to the Looper of the thread that creates the fragment, so
     * REMOVE is handled there rather than on Remove's worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REMOVE:
                    GetShowFileManagerPhoto.LoadPhoto();
                    // Groups and children are walked from the end so that each removal does not
                    // shift entries not yet visited. When a group's child list becomes empty, that
                    // group is removed from the outer list.
                    for (int i = FileManagerActivity.groupFileorPhotoList.size() - 1; i >= 0; i--) {
                        if (FileManagerActivity.groupFileorPhotoList.get(i).getType() == 0) {
                            List<ChildFileorPhoto> childFileorPhoto = FileManagerActivity.groupFileorPhotoList.get(i).getChildFileorPhoto();
                            for (int j = childFileorPhoto.size() - 1; j >= 0; j--) {
                                ChildFileorPhoto photo = childFileorPhoto.get(j);
                                if (photo.isCheck()) {
                                    childFileorPhoto.remove(photo);
                                    if (childFileorPhoto.size() <= 0) {
                                        FileManagerActivity.groupFileorPhotoList.remove(i);
                                    }
                                }
                            }
                        }

                    }
                    // After pruning, the adapter redraws and the button is returned to the same
                    // disabled default that groupListener shows for a count of 0.
                    adapter.notifyDataSetChanged();
                    mRemoveButton.setEnabled(false);
                    mRemoveButton.setBackgroundColor(getResources().getColor(R.color.removeButton));

                    mRemoveButton.setText(getActivity().getString(R.string.photo_remove_default));
                default:
                    break;
            }
        }
    };

    @Override
    protected void initData() {

    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public boolean onBack() {
        return false;
    }

    /**
     * Receives the paths that the adapter's onListenerPath callback forwards from init.
     */
    public interface onSetPathListenerVp {
        void setPath(String path);
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding, because the callback in init
     * checks for null.
     */
    public void setOnPathListener(onSetPathListenerVp listener) {
        listenerVp = listener;
    }
}
