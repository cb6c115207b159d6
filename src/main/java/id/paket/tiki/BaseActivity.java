/*
 * Gives subclass activities a shared lifecycle. onCreate inflates the layout id returned by
 * getLayoutId, opens the default Realm instance and initializes AppLogger. onDestroy closes that
 * Realm before the superclass teardown runs.
 */
package id.paket.tiki;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import id.paket.tiki.tools.AppLogger;
import id.paket.tiki.tools.AppUtils;

import io.realm.Realm;

public abstract class BaseActivity extends AppCompatActivity {

	private final String tag = "BaseActivity";
	private Realm realm;

	protected abstract int getLayoutId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppUtils.log(tag, "Start base activity!!!");
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

		realm = Realm.getDefaultInstance();
		AppLogger.initialize();

	}

	@Override
	protected void onDestroy() {
		AppUtils.log(tag, "Destroy base activity!!!");
		// The isClosed check skips the close call when the instance has already been closed.
		if (!realm.isClosed()) realm.close();
		super.onDestroy();
	}

}
