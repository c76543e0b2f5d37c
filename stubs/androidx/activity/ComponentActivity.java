/* Stand-in for androidx's ComponentActivity (androidx.activity is not on Maven Central): a lifecycle owner whose
 * Lifecycle calls its DefaultLifecycleObservers, and registerForActivityResult, which registers a launcher that
 * really requests the permissions or starts the activity and hands the result to the callback. */
package androidx.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ComponentActivity extends Activity implements LifecycleOwner {
    /** Request codes of the launchers start here, above the codes activities use for their own requests. */
    public static final int FIRST_LAUNCHER_CODE = 0x7000;

    private final List<DefaultLifecycleObserver> observers = new ArrayList<>();
    private final List<ActivityResultContract<?, ?>> contracts = new ArrayList<>();
    private final List<ActivityResultCallback> callbacks = new ArrayList<>();
    private boolean created;
    private final Lifecycle lifecycle = new Lifecycle() {
        /** Only DefaultLifecycleObservers are served. */
        @Override
        public void addObserver(LifecycleObserver observer) {
            // Any observer that is not a DefaultLifecycleObserver makes this cast throw, whereas
            // androidx's lifecycle accepts any LifecycleObserver.
            observers.add((DefaultLifecycleObserver) observer);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        /** Nobody asks for it. */
        @Override
        public State getCurrentState() {
            // Throws here, whereas androidx's lifecycle reports the current state.
            throw new UnsupportedOperationException();
        }
    };

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract,
            ActivityResultCallback<O> callback) {
        contracts.add(contract);
        callbacks.add(callback);
        // Request codes are consecutive from FIRST_LAUNCHER_CODE in registration order, whereas
        // androidx's ActivityResultRegistry generates random codes.
        return new ActivityResultLauncher<>(this, FIRST_LAUNCHER_CODE + contracts.size() - 1);
    }

    /**
     * androidx's ComponentActivity has no such method, because its launchers start themselves;
     * here they call back into this method.
     */
    public final void launch(ActivityResultLauncher<?> launcher, Object input) {
        ActivityResultContract<?, ?> contract = contracts.get(launcher.requestCode - FIRST_LAUNCHER_CODE);
        if (contract instanceof ActivityResultContracts.StartActivityForResult) {
            startActivityForResult((Intent) input, launcher.requestCode);
        } else {
            requestPermissions(contract instanceof ActivityResultContracts.RequestPermission
                    ? new String[]{(String) input} : (String[]) input, launcher.requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int index = requestCode - FIRST_LAUNCHER_CODE;
        if (index >= 0 && index < callbacks.size()) callbacks.get(index).onActivityResult(new ActivityResult(resultCode, data));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int index = requestCode - FIRST_LAUNCHER_CODE;
        if (index < 0 || index >= callbacks.size()) return;
        Map<String, Boolean> granted = new LinkedHashMap<>();
        for (int i = 0; i < permissions.length; i++) {
            granted.put(permissions[i], i < grantResults.length && grantResults[i] == 0);
        }
        Object result = contracts.get(index) instanceof ActivityResultContracts.RequestPermission
                ? granted.values().stream().allMatch(g -> g) : granted;
        callbacks.get(index).onActivityResult(result);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Observers added while the activity was being created hear of its creation before its start.
        if (!created) {
            created = true;
            // Observers get onCreate only at the first onStart, whereas androidx delivers it when
            // the activity is created.
            for (DefaultLifecycleObserver observer : new ArrayList<>(observers)) observer.onCreate(this);
        }
        for (DefaultLifecycleObserver observer : new ArrayList<>(observers)) observer.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (DefaultLifecycleObserver observer : new ArrayList<>(observers)) observer.onResume(this);
    }

    @Override
    protected void onPause() {
        for (DefaultLifecycleObserver observer : new ArrayList<>(observers)) observer.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        for (DefaultLifecycleObserver observer : new ArrayList<>(observers)) observer.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        for (DefaultLifecycleObserver observer : new ArrayList<>(observers)) observer.onDestroy(this);
        super.onDestroy();
    }
}
