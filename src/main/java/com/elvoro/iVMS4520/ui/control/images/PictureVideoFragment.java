/*
 * Lists captured pictures and recorded videos. collect walks MediaFiles' root folder depth first
 * and skips the thumbnail folder. isMedia keeps only the picture and video extensions. refresh
 * sorts the result by last change, newest first, and puts the file names into the adapter. A tap
 * takes the file at the same position and hands it to the system viewer, with a video or image
 * type chosen from its extension.
 */
package com.elvoro.iVMS4520.ui.control.images;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.business.capture.MediaFiles;
import com.elvoro.iVMS4520.ui.component.ToastUtil;
import com.elvoro.iVMS4520.ui.control.main.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Pictures and videos tab: the files that capture and record save under MediaFiles' folder,
 * newest first; a tap opens one in the viewer the system offers.
 */
public class PictureVideoFragment extends BaseFragment {
    /**
     * Kept in the same order as the adapter's names, so one list position indexes both; refresh
     * rebuilds the two together.
     */
    final ArrayList<File> files = new ArrayList<File>();
    ArrayAdapter<String> adapter;

    /**
     * Case-insensitive extension test: "A.JPG" passes, while "a.txt" and a name without an
     * extension fail.
     */
    static boolean isMedia(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".bmp")
                || n.endsWith(".mp4") || n.endsWith(".3gp") || n.endsWith(".avi");
    }

    private static void collect(File dir, ArrayList<File> out) {
        // listFiles gives null for a folder that cannot be read, which quietly ends that branch.
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        for (File f : list) {
            // Thumbnails sit in their own folder and are not listed.
            if (f.isDirectory() && !f.getName().equalsIgnoreCase("thumbnail")) {
                collect(f, out);
            } else if (f.isFile() && isMedia(f.getName())) {
                out.add(f);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getActivity());
        ListView listView = new ListView(getActivity());
        TextView empty = new TextView(getActivity());
        empty.setText(R.string.kNoPictureVideo);
        empty.setGravity(Gravity.CENTER);
        layout.addView(listView);
        layout.addView(empty);
        listView.setEmptyView(empty);
        this.adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(this.adapter);
        listView.setOnTouchListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(files.get(position));
            }
        });
        // Fills the list once when the view is built; later updates come through refresh.
        refresh();
        return layout;
    }

    final void open(File file) {
        String name = file.getName().toLowerCase();
        String type = (name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".avi")) ? "video/*" : "image/*";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.makeToast(getActivity(), R.string.kNoPictureVideo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void refresh() {
        // Before onCreateView there is no adapter and nothing to fill.
        if (this.adapter == null) {
            return;
        }
        this.files.clear();
        collect(MediaFiles.getRootDir(), this.files);
        Collections.sort(this.files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b to a sorts newest first: a at 200 and b at 100 give 100 compared to
                // 200, which is negative, so a comes first.
                return Long.valueOf(b.lastModified()).compareTo(Long.valueOf(a.lastModified()));
            }
        });
        this.adapter.clear();
        for (File f : this.files) {
            this.adapter.add(f.getName());
        }
        this.adapter.notifyDataSetChanged();
    }
}
