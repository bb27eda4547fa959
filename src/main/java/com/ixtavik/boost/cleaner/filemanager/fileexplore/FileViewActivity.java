package com.ixtavik.boost.cleaner.filemanager.fileexplore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.filemanager.FileManagerActivity;
import com.ixtavik.boost.cleaner.filemanager.download.utils.GetIntent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The storage tab of the file manager: lists a folder of external storage, folders first. A tap
 * opens a folder or the file; back goes up until the storage root. When the recent tab sent the
 * user here (PhotoClearApplication.isClickRecent), it opens PhotoClearApplication.pathRecent.
 */
public class FileViewActivity extends Fragment implements FileManagerActivity.IBackPressedListener {
    /**
     * onBack stops here, so back never climbs above this folder.
     */
    private final File root = Environment.getExternalStorageDirectory();
    private File current = root;
    private final List<File> files = new ArrayList<>();
    /**
     * Null until onCreateView runs. setUserVisibleHint and onBack check it because they can run
     * before the view exists.
     */
    private ArrayAdapter<String> adapter;
    private TextView mTvPath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_view, container, false);
        mTvPath = (TextView) view.findViewById(R.id.tv_file_path);
        ListView listView = (ListView) view.findViewById(R.id.lv_files);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // show() fills files and the adapter in the same order, so the row position
                // indexes files directly.
                File file = files.get(position);
                if (file.isDirectory()) {
                    show(file);
                    return;
                }
                // getUriForFile failing, or no app handling the type (ActivityNotFoundException),
                // falls through to the toast, as does a null intent.
                try {
                    Intent intent = GetIntent.openFile(getActivity(), file.getAbsolutePath());
                    if (intent != null) {
                        startActivity(intent);
                        return;
                    }
                } catch (RuntimeException e) {
                    // Both failures end at the same toast below.
                    e.printStackTrace();
                }
                Toast.makeText(getActivity(), R.string.file_open_unknown, Toast.LENGTH_SHORT).show();
            }
        });
        show(current);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && PhotoClearApplication.isClickRecent) {
            // Cleared first so the request is served only once, even when pathRecent is null.
            PhotoClearApplication.isClickRecent = false;
            if (PhotoClearApplication.pathRecent != null) {
                current = new File(PhotoClearApplication.pathRecent);
                // Before onCreateView there is no adapter. current is set here, and onCreateView
                // shows it.
                if (adapter != null) {
                    show(current);
                }
            }
        }
    }

    private void show(File dir) {
        current = dir;
        files.clear();
        // listFiles returns null for a missing or unreadable folder, and the list then shows
        // empty.
        File[] list = dir.listFiles();
        if (list != null) {
            for (File file : list) {
                if (!file.isHidden()) {
                    files.add(file);
                }
            }
        }
        // Folders come before files, and each group is sorted by name ignoring case. For example:
        // "b/", then "A.txt", then "c.txt".
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        adapter.clear();
        for (File file : files) {
            adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        mTvPath.setText(dir.getAbsolutePath());
    }

    /**
     * Goes up one folder and returns true, or returns false at the storage root.
     */
    @Override
    public boolean onBack() {
        File parent = current.getParentFile();
        // A null adapter means there is no view to refresh yet. Returning false leaves the back
        // press unconsumed.
        if (adapter == null || current.equals(root) || parent == null) {
            return false;
        }
        show(parent);
        return true;
    }
}
