/*
 * Test activity that places a lock action layout inside a container each time a button is pressed,
 * and finishes itself when that layout fires its lock action through LockFinishCallback. onClick
 * relies on the container that onCreate looks up, so onCreate must run first.
 */
package test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.oblaren.gfc.WGTheme2.WGThemePreferences;
import com.oblaren.gfc.WGTheme2.WGThemeResourceManager;
import com.oblaren.winguo.hybrid3.lock.LockActionCallback;
import com.oblaren.winguo.hybrid3.lock.LockActionLayout;

public class TestLock extends Activity implements View.OnClickListener {
    private Button actionButton;
    private RelativeLayout container;
    private LockActionLayout lockLayout;
    /**
     * One instance is shared by every layout built in onClick, so whichever layout is showing
     * finishes this activity.
     */
    private LockActionCallback lockCallback = new LockFinishCallback(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.actionButton:
            // Each click builds a fresh layout with its own theme resource manager and adds it at
            // full size over the container, in place of the previous one.
            if (lockLayout != null) {
                container.removeView(lockLayout);
                lockLayout.release();
                // Each layout gets its own resource manager in onClick, so that manager is torn
                // down together with the layout it belongs to.
                lockLayout.getThemeResourceManager().onDestroy();
            }
            lockLayout = new LockActionLayout(this, new WGThemeResourceManager(
                    this, new WGThemePreferences(this)));
            container.addView(lockLayout, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            lockLayout.setLockActionCallback(lockCallback);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock);
        actionButton = (Button) findViewById(R.id.actionButton);
        actionButton.setOnClickListener(this);
        container = (RelativeLayout) findViewById(R.id.container);
    }
}
