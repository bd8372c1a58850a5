/*
 * Test activity for browsing and editing memos through a content provider while showing two
 * white-board theme layouts, one live and one preview. onCreate reads the provider URI from
 * config, registers MemoInfoReceiver, sets up the info manager and resolves the theme constructor
 * by reflection. Clicks insert, update or delete rows, and a memo-info notify broadcast brings the
 * new list back through setMemos. index and keepIndex are shared by onClick and setMemos to decide
 * which memo is shown after each refresh.
 */
package test;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.oblaren.gfc.WGTheme2.WGThemeResourceManager;
import com.oblaren.gfc.util.config.ConfigReader;
import com.oblaren.winguo.hybrid3.screen.ScreenState;
import com.oblaren.winguo.hybrid3.wgwidget.WinguoWidgetCallback;
import com.oblaren.winguo.hybrid3.wgwidget.whiteboard.MemoInfo;
import com.oblaren.winguo.hybrid3.wgwidget.whiteboard.WhiteBoardInfoManager;
import com.oblaren.winguo.hybrid3.wgwidget.whiteboard.WhiteBoardThemeLayout;

import java.lang.reflect.Constructor;
import java.util.List;

public class TestTheme extends Activity implements View.OnClickListener {
    private EditText memoEditor;
    private Button valueView;
    private Button createTimeView;
    private Button updateTimeView;
    private Uri memoUri;
    /**
     * Holds the last list passed to setMemos. onClick reads it together with index, so it must be
     * set before any delete, update or navigation click.
     */
    private List memos;
    /**
     * Stays null if the reflective lookup in onCreate fails.
     */
    private Constructor themeConstructor;
    WhiteBoardInfoManager infoManager;
    private RelativeLayout boardContainer;
    private RelativeLayout previewContainer;
    private WhiteBoardThemeLayout boardLayout;
    private WhiteBoardThemeLayout previewLayout;
    /**
     * Position in memos of the shown memo. It can sit at 0 or -1 while the list is empty, and
     * showMemo checks for that before reading.
     */
    private int index = 0;
    // true keeps the current index on refresh; false jumps to the newest memo
    private boolean keepIndex = true;
    private Object lock = new Object();
    private MemoInfoReceiver receiver = new MemoInfoReceiver(this);

    /**
     * Fills the value and time views from list.get(index), or blanks all four views for an empty
     * list, so index must be in range whenever the list is non-empty. The editor text is copied
     * from valueView and the cursor is placed at its end.
     */
    private void showMemo(List list) {
        if (list.size() == 0) {
            valueView.setText("");
            createTimeView.setText("");
            updateTimeView.setText("");
            memoEditor.setText("");
        } else {
		MemoInfo memoInfo = (MemoInfo) list.get(index);
		valueView.setText(memoInfo.value);
		createTimeView.setText(memoInfo
				.getCreateTime("yyyy:MM:dd HH:mm:ss"));
		updateTimeView.setText(memoInfo
				.getUpdateTime("yyyy:MM:dd HH:mm:ss"));
		memoEditor.setText(valueView.getText());
		memoEditor.setSelection(valueView.getText().length());
        }
    }

    /**
     * Called from onCreate and MemoInfoReceiver with a fresh list. With keepIndex false, which an
     * add sets, the last item is shown: 4 memos give index 3.
     */
    public final void setMemos(List memoList) {
        memos = memoList;
        if (keepIndex) {
            // Memos removed elsewhere can leave the index past the new list's end.
            index = Math.max(0, Math.min(index, memoList.size() - 1));
            showMemo(memoList);
        } else {
            // An empty list gives -1 here, which showMemo never reads.
            index = memoList.size() - 1;
            showMemo(memoList);
        }
    }

    @Override
    public void onClick(View v) {
        synchronized (lock) {
            int id = v.getId();
            ContentResolver resolver = getContentResolver();
            ContentValues memoInfoValue = new ContentValues();
            switch (id) {
            // Running layouts are destroyed before new ones are built, so repeated start clicks
            // keep at most one live and one preview layout.
            case R.id.start:
                if (boardLayout != null) {
                    boardLayout.onDestroy();
                    boardLayout = null;
                }
                if (previewLayout != null) {
                    previewLayout.onDestroy();
                    previewLayout = null;
                }
                if (themeConstructor == null) {
                    break;
                }
                try {
                    // Passes Context, info manager, no callback and a new ScreenState, matching
                    // the constructor looked up in onCreate. Each layout gets its own ScreenState.
                    boardLayout = (WhiteBoardThemeLayout) themeConstructor.newInstance(this,
                            infoManager, null, new ScreenState());
                    previewLayout = (WhiteBoardThemeLayout) themeConstructor.newInstance(this,
                            infoManager, null, new ScreenState());
                    boardLayout.setIsPreView(false);
                    previewLayout.setIsPreView(true);
                    // Both containers are cleared before adding, so only the new pair is shown,
                    // and each layout is started only after it is attached.
                    boardContainer.removeAllViews();
                    this.previewContainer.removeAllViews();
                    boardContainer.addView(boardLayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                    previewContainer.addView(previewLayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                    boardLayout.onStart();
                    previewLayout.onStart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.stop:
                if (boardLayout != null) {
                    boardLayout.onDestroy();
                    boardLayout = null;
                }
                if (previewLayout != null) {
                    previewLayout.onDestroy();
                    previewLayout = null;
                }
                boardContainer.removeAllViews();
                this.previewContainer.removeAllViews();
                break;
            case R.id.delete:
                // keepIndex is set before the provider call, so the list delivered by the next
                // broadcast keeps the adjusted index.
                keepIndex = true;
                if (memos.size() == 0) {
                    break;
                }
                // The provider row is matched by the shown memo's _id.
                String where = "_id="
                        + ((MemoInfo) memos.get(index))._id;
                // The index is moved before deleting so the next list, read with keepIndex
                // true, shows a neighbour. With 3 memos and index 2, index becomes 1. With a
                // single memo, -1 is clamped to 0.
                if (index >= memos.size() - 1) {
                    index = memos.size() - 2;
                }
                index = index < 0 ? 0 : index;
                resolver.delete(memoUri, where, null);
                break;
            case R.id.add:
                // With keepIndex false, the next setMemos shows the last memo in the list.
                keepIndex = false;
                memoInfoValue.put("memoinfo_string", memoEditor
                        .getText().toString());
                memoInfoValue.put("memoinfo_clock_time", Long.MAX_VALUE);
                memoInfoValue.put("memoinfo_is_show_desktop", true);
                resolver.insert(memoUri, memoInfoValue);
                break;
            case R.id.update:
                keepIndex = true;
                // Nothing is written when there are no memos or when the editor still holds the
                // shown value.
                if (memos.size() == 0 || memoEditor.getText().toString().equals(
                        valueView.getText())) {
                    break;
                }
                memoInfoValue.put("memoinfo_string", memoEditor
                        .getText().toString());
                String where2 = "_id="
                        + ((MemoInfo) memos.get(index))._id;
                resolver.update(memoUri, memoInfoValue, where2, null);
                break;
            case R.id.preMemo:
                // Stepping before the first memo clamps index back to 0 without redrawing: from
                // index 0 it goes to -1, then back to 0.
                --index;
                if (index >= 0) {
                    showMemo(memos);
                    break;
                }
                index = 0;
                break;
            case R.id.nextMemo:
                // Stepping past the end clamps to the last index without redrawing: with 3 memos,
                // index 2 becomes 3, then goes back to 2.
                ++index;
                if (index < memos.size()) {
                    showMemo(memos);
                    break;
                }
                index = memos.size() - 1;
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // The provider URI comes from configuration, and insert, update and delete all use it.
        memoUri = Uri.parse(ConfigReader.getString(this, "GBMemoInfoProviderURI"));
        memoEditor = (EditText) findViewById(R.id.memoEditor);
        valueView = (Button) findViewById(R.id.memoValue);
        createTimeView = (Button) findViewById(R.id.createTime);
        updateTimeView = (Button) findViewById(R.id.updateTime);
        boardContainer = (RelativeLayout) findViewById(R.id.boardContainer);
        previewContainer = (RelativeLayout) findViewById(R.id.previewContainer);
        receiver = new MemoInfoReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.oblaren.winguo.memoinfoNotify");
		// The receiver is registered before the first setMemos and unregistered in onDestroy.
		registerReceiver(receiver, filter);
        WGThemeResourceManager resMgr = new WGThemeResourceManager(this);
        infoManager = new WhiteBoardInfoManager(this, resMgr);
        infoManager.init();
        infoManager.getMemoInfoManager().register();
        infoManager.getWeatherInfoManager().register();
        // The theme layout class is resolved at runtime from a constant holding its name
        try {
            String themeClassName = (String) this.getClassLoader().loadClass(
                    "com.oblaren.winguo.hybrid3.wgwidget.whiteboard.GetThemeClassName")
                    .getDeclaredField("THEME_CLASS_NAME").get(null);
            // The lookup uses the same four parameter types that the start click passes.
            themeConstructor = this.getClassLoader().loadClass(themeClassName).getConstructor(
                    new Class[] { Context.class, WhiteBoardInfoManager.class,
                            WinguoWidgetCallback.class,
                            ScreenState.class });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loads the first list so memos is non-null before any click. keepIndex starts true, so
        // index 0 is shown, and an empty list also clamps to 0.
        setMemos(infoManager.getMemoInfoManager().requestUpdate());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The info manager is destroyed last, after the layouts that were built with it.
        unregisterReceiver(receiver);
		infoManager.getMemoInfoManager().unregister();
        if (boardLayout != null) {
            boardLayout.onDestroy();
        }
        if (previewLayout != null) {
            previewLayout.onDestroy();
        }
        infoManager.onDestroy();
    }
}
