// Stand-in for the 2D engine's live-wallpaper service base (not the engine itself): only the members this app uses.
package d.a.d.b.a;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;

/**
 * Runs the app's lifecycle methods from the wallpaper engine's callbacks, ticks the scene's update
 * handlers on the main Looper while visible, and sends touches to the scene's touch areas. It draws
 * nothing.
 */
public abstract class a_2 extends WallpaperService {

	private static final long FRAME_MILLIS = 33;

	/** Last touch action: "down", "move", "up", or "none". */
	public static String k = "none";
	/** Last touch point in surface pixels. */
	public static float l, m_2;

	/** The engine object. */
	protected final d.a.b.a_2 c = new d.a.b.a_2();
	protected boolean d_4;

	private final org.andengine.opengl.d.e vertexBufferManager = new org.andengine.opengl.d.e();
	private final org.andengine.opengl.util.c_2 glState = new org.andengine.opengl.util.c_2();

	/** Returns the engine object. */
	public d.a.b.a_2 o() {
		return c;
	}

	/** Returns the texture manager. */
	public org.andengine.opengl.c.e p() {
		return c.k();
	}

	/** Returns the vertex buffer object manager. */
	public org.andengine.opengl.d.e q() {
		return vertexBufferManager;
	}

	/** Creates the engine options. */
	public abstract d.a.b.d.b_2 e();

	/** Creates the resources. */
	public abstract void f(d.a.f.a_2.a_3 callback) throws Exception;

	/** Creates the scene and hands it to the callback. */
	public abstract void b(d.a.f.a_2.b_2 callback) throws Exception;

	/** Populates the scene. */
	public abstract void c(d.a.c.e.e scene, d.a.f.a_2.c_2 callback) throws Exception;

	/** Surface size changed. */
	public void d(org.andengine.opengl.util.c_2 glState, int width, int height) {
	}

	/** Resume. */
	public void B() {
	}

	/** Pause. */
	protected void y() {
	}

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}

	private static RuntimeException unchecked(Exception exception) {
		if (exception instanceof RuntimeException) {
			return (RuntimeException) exception;
		}
		return new RuntimeException(exception);
	}

	private class WallpaperEngine extends Engine {

		private final Handler handler = new Handler(Looper.getMainLooper());
		private d.a.b.d.b_2 options;
		private d.a.c.e.e scene;
		private int surfaceWidth, surfaceHeight;
		private boolean created, running, destroyed;
		private long lastTickMillis;

		private final Runnable tick = new Runnable() {
			@Override
			public void run() {
				if (!running || destroyed) {
					return;
				}
				long now = SystemClock.uptimeMillis();
				float seconds = (now - lastTickMillis) / 1000f;
				lastTickMillis = now;
				if (scene != null) {
					for (d.a.b.c.c_2 updateHandler : new ArrayList<d.a.b.c.c_2>(scene.getUpdateHandlers())) {
						updateHandler.G(seconds);
					}
				}
				if (running && !destroyed) {
					handler.postDelayed(this, FRAME_MILLIS);
				}
			}
		};

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		}

		/** Runs e(), f(..), b(..) and c(..) once, in that order. */
		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			if (created) {
				return;
			}
			created = true;
			try {
				options = a_2.this.e();
				a_2.this.f(new d.a.f.a_2.a_3() {
					@Override
					public void a() {
					}
				});
				a_2.this.b(new d.a.f.a_2.b_2() {
					@Override
					public void a(d.a.c.e.e createdScene) {
						scene = createdScene;
					}
				});
				a_2.this.c(scene, new d.a.f.a_2.c_2() {
					@Override
					public void a() {
					}
				});
			} catch (Exception exception) {
				throw unchecked(exception);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			surfaceWidth = width;
			surfaceHeight = height;
			a_2.this.d(glState, width, height);
		}

		/** Calls B() and starts ticking when visible; stops ticking and calls y() otherwise. */
		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			handler.removeCallbacks(tick);
			running = false;
			if (visible) {
				a_2.this.B();
				if (!destroyed) {
					running = true;
					lastTickMillis = SystemClock.uptimeMillis();
					handler.postDelayed(tick, FRAME_MILLIS);
				}
			} else {
				a_2.this.y();
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			int action = event.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				k = "down";
			} else if (action == MotionEvent.ACTION_MOVE) {
				k = "move";
			} else if (action == MotionEvent.ACTION_UP) {
				k = "up";
			}
			l = event.getX();
			m_2 = event.getY();
			if (scene == null) {
				return;
			}
			float sceneX = l;
			float sceneY = m_2;
			d.a.b.b.a_2 camera = options != null ? options.getCamera() : null;
			if (camera != null && surfaceWidth > 0 && surfaceHeight > 0) {
				sceneX = l * camera.getWidth() / surfaceWidth;
				sceneY = m_2 * camera.getHeight() / surfaceHeight;
			}
			for (d.a.c.g.d_2 area : new ArrayList<d.a.c.g.d_2>(scene.getTouchAreas())) {
				if (!area.A()) {
					continue;
				}
				float[] origin = area.a0(0, 0);
				float localX = sceneX - origin[0];
				float localY = sceneY - origin[1];
				if (localX >= 0 && localX <= area.I0() && localY >= 0 && localY <= area.H0()) {
					area.n(new d.a.e.b.a_2(action, sceneX, sceneY), localX, localY);
				}
			}
		}

		@Override
		public void onDestroy() {
			destroyed = true;
			running = false;
			handler.removeCallbacks(tick);
			super.onDestroy();
		}
	}
}
