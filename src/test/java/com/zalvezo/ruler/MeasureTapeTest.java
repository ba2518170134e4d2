/*
 * Drives MeasureTapeActivity under Robolectric and checks the ruler view only by what it draws.
 * draw() replays the view onto a Canvas subclass that records text, black ticks, red lines and a
 * path count instead of painting, and touch() and drag() feed built MotionEvents straight to the
 * view. start() gives each test a fresh activity, so scroll offset and touches never carry from
 * one test to the next. Within a test, state builds up in call order. The asserted positions imply
 * a scale of a little under 6.3 px per mm.
 */
package com.zalvezo.ruler;

import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Each job through the app as it starts; the view's drawing is read from a recording canvas. */
@RunWith(RobolectricTestRunner.class)
public class MeasureTapeTest {

	private ActivityController<MeasureTapeActivity> controller;
	private MeasureTapeView view;
	private List<String> texts;     // "text@x" for each text drawn, x rounded
	/**
	 * Holds the rounded y1, which the tests read as the tick's length.
	 */
	private List<String> lines;     // "x:length" for each black tick
	private List<Float> redLines;   // x of each red line
	private int paths;

	@Before
	public void start() {
		ShadowLog.clear();
		// setup() runs the activity through create, start and resume, so the view is laid out
		// before any test draws.
		controller = Robolectric.buildActivity(MeasureTapeActivity.class).setup();
		// The cast assumes the ruler is the content frame's first child and throws
		// ClassCastException otherwise.
		view = (MeasureTapeView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * The lists are rebuilt on each call, so assertions see only the latest frame.
	 */
	private void draw() {
		texts = new ArrayList<>();
		lines = new ArrayList<>();
		redLines = new ArrayList<>();
		paths = 0;
		view.draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text + "@" + Math.round(x));
			}

			@Override
			public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
				// Red lines are kept by their unrounded x, and every other colour counts as a
				// tick.
				if (paint.getColor() == Color.RED) redLines.add(x0);
				else lines.add(Math.round(x0) + ":" + Math.round(y1));
			}

			@Override
			public void drawPath(Path path, Paint paint) {
				paths++;
			}
		});
	}

	/**
	 * Relies on the reading being the last text the view draws, and throws if nothing was drawn.
	 */
	private String reading() {
		draw();
		String last = texts.get(texts.size() - 1);
		return last.substring(0, last.indexOf('@'));
	}

	/** A touch with each finger's x and y in turn; the second finger goes down as pointer 1. */
	private void touch(int action, float... xy) {
		// Four floats give two pointers, and an odd trailing value is dropped.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			// Ids equal indexes, so the pointer index in an action code picks the pointer with
			// that id.
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down and event time are 0, and meta state, button state, device, edge flags, source and
		// flags are all 0, with precision 1. The event goes to the view, not through the window.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private void drag(float from, float to) {
		// y 50 is inside the band that reaches down to y 100, so drags scroll rather than measure.
		touch(MotionEvent.ACTION_DOWN, from, 50);
		touch(MotionEvent.ACTION_MOVE, to, 50);
		touch(MotionEvent.ACTION_UP, to, 50);
	}

	@Test
	public void launchesFullScreenWithTheRulerAsContent() {
		Window window = controller.get().getWindow();
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
		assertNotEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		draw();
		int width = controller.get().getResources().getDisplayMetrics().widthPixels;
		// The reading is drawn 50 px left of the screen's centre.
		assertEquals("0mm@" + (width / 2 - 50), texts.get(texts.size() - 1));
	}

	@Test
	public void drawsTheMmScaleAndZeroReading() {
		draw();
		// Tick 0 sits at x 0 and is 100 long, tick 1 at 6, tick 5 at 31 with length 75, and tick
		// 10 at 63 with length 100. Label "1" is drawn at x 50.
		assertEquals("0:100", lines.get(0));
		assertEquals("6:40", lines.get(1));
		assertEquals("31:75", lines.get(5));
		assertEquals("63:100", lines.get(10));
		assertTrue(texts.contains("1@50"));
		assertEquals("0mm", reading());
	}

	@Test
	public void oneFingerMeasuresFromTheScale() {
		// At y 300, below the band, x 126 divided by about 6.3 px per mm reads 20 mm.
		touch(MotionEvent.ACTION_DOWN, 126, 300);
		assertEquals("20mm", reading());
		assertEquals(List.of(126f), redLines);
		touch(MotionEvent.ACTION_MOVE, 189, 300);
		assertEquals("30mm", reading());
	}

	@Test
	public void twoFingersMeasureTheDistanceInEitherOrder() {
		touch(MotionEvent.ACTION_DOWN, 50, 300);
		// The action combines POINTER_DOWN with index 1 shifted into the pointer-index bits.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 300, 239.4f, 300);
		touch(MotionEvent.ACTION_MOVE, 50, 300, 239.4f, 300);
		// The fingers are 189.4 px apart, which reads 30.07 mm. Swapping them below gives the same
		// value, so the distance is absolute.
		assertEquals("30.07mm", reading());
		assertEquals(List.of(50f, 239.4f), redLines);
		assertEquals(1, paths);
		touch(MotionEvent.ACTION_MOVE, 239.4f, 300, 50, 300);
		assertEquals("30.07mm", reading());
	}

	@Test
	public void draggingInTheBandScrollsTheScale() {
		// A 3 px drag left moves tick 1 from 6 to 3. The touch at 126 then reads (126+3)/6.3 ≈
		// 20.48 mm, so the offset is added to the touch x. A further 60 px makes 63 px, or 10 mm,
		// so the label at 50 reads 2.
		drag(300, 297);
		draw();
		assertEquals("3:40", lines.get(1));   // within a tick the ticks follow the finger left
		touch(MotionEvent.ACTION_DOWN, 126, 300);
		assertEquals("20.48mm", reading());
		drag(300, 240);
		draw();
		assertTrue(texts.contains("2@50"));
	}

	@Test
	public void scrollKeepsItsOffsetAndStopsAtZero() {
		// Each drag scrolls 63 px, and the offset is kept between gestures: 126 px puts label 3 at
		// x 50.
		drag(300, 237);
		drag(300, 237);
		draw();
		assertTrue(texts.contains("3@50"));
		// Dragging 300 px right would push the offset below zero. It stops at zero, so label 1
		// returns.
		drag(0, 300);
		draw();
		assertTrue(texts.contains("1@50"));
	}

	@Test
	public void bandEdgeSplitsScrollingFromMeasuring() {
		// y 100 still lies in the band and gives no reading, while y 101 measures.
		touch(MotionEvent.ACTION_DOWN, 126, 100);
		assertEquals("0mm", reading());
		touch(MotionEvent.ACTION_DOWN, 126, 101);
		assertEquals("20mm", reading());
	}

	@Test
	public void asksTheAdSdkForAPopUpAdAndClosesIt() {
		// Destroying the activity is what brings about the final close call.
		controller.destroy();
		List<String> calls = new ArrayList<>();
		// The word before the first space or colon is the method name, for example "hasPopAd true"
		// gives "hasPopAd".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppConnect")) calls.add(item.msg.split("[ :]")[0]);
		assertEquals(List.of("getInstance", "initAdInfo", "initPopAd", "hasPopAd", "showPopAd", "close"), calls);
	}
}
