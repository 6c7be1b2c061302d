/*
 * Registers the registrar and three hooks with sort values 16, 10 and 0, in mixed order, in an
 * annotation context, and records their calls in CALLS. Refreshing starts the hooks by ascending
 * sort. startAfterDataSource starts them a second time. Closing destroys them in descending order.
 * The Failing hook throws from start, but the hook after it still starts.
 */
package com.evtetec.core.init;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The @HInit hooks start by getSort() with the context, again after the data source is made, and
 * are destroyed in reverse order when the context closes; a failing hook does not stop the others.
 */
public class HorizonInitRegiesterTest {

	/**
	 * Static so that hook beans created by the context can append to it; it outlives the test, so
	 * it is cleared at the start.
	 */
	static final List<String> CALLS = new ArrayList<String>();

	@Test
	public void hooksRunInSortOrder() {
		CALLS.clear();
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
		// Registration order differs from sort order, so the asserted order can only come from
		// getSort.
		context.register(HorizonInitRegiester.class, Late.class, Failing.class, Early.class);
		context.refresh();
		assertEquals("[start early, start failing, start late]", CALLS.toString());

		HorizonInitRegiester.startAfterDataSource();
		assertEquals(6, CALLS.size());
		// Entries 3 to 5 hold the second round, in the same order as the first.
		assertEquals("[start early, start failing, start late]", CALLS.subList(3, 6).toString());

		context.close();
		assertEquals("[destory late, destory failing, destory early]", CALLS.subList(6, 9).toString());
	}

	abstract static class Hook implements HorizonInitAble {
		private final String name;

		private final int sort;

		Hook(String name, int sort) {
			this.name = name;
			this.sort = sort;
		}

		@Override
		public void start() {
			CALLS.add("start " + name);
		}

		@Override
		public void destory() {
			CALLS.add("destory " + name);
		}

		@Override
		public int getSort() {
			return sort;
		}
	}

	@HInit
	static class Late extends Hook {
		Late() {
			super("late", 16);
		}
	}

	@HInit
	static class Early extends Hook {
		Early() {
			super("early", 0);
		}
	}

	@HInit
	static class Failing extends Hook {
		Failing() {
			super("failing", 10);
		}

		@Override
		public void start() {
			super.start();
			// Throws after recording, so "start failing" is listed and the test can show that
			// "start late" still follows.
			throw new IllegalStateException("no database");
		}
	}
}
