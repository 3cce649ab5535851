/*
 * Replaces Robolectric's class loader configuration with a copy whose shouldAcquire also takes the
 * lcdui and rms packages. The copy is built by reading the parent's fields through reflection and
 * passing them to the superclass constructor.
 */
package com.fenvinix.miluegg.zhtw.normal;

import java.lang.reflect.Field;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads javax.* classes into its Android sandbox, but the port layer's
 * javax.microedition classes extend Android views, so this runner lets the sandbox load them.
 */
public class GameRunner extends RobolectricTestRunner {
	public GameRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new PortLayer(super.createClassLoaderConfig(method));
	}

	static class PortLayer extends InstrumentationConfiguration {
		PortLayer(InstrumentationConfiguration c) {
			// The nine values must follow the order of the superclass constructor's parameters; a
			// name InstrumentationConfiguration does not declare makes get throw
			// IllegalStateException.
			super(get(c, "classNameTranslations"), get(c, "interceptedMethods"), get(c, "instrumentedPackages"),
					get(c, "instrumentedClasses"), get(c, "classesToNotAcquire"), get(c, "packagesToNotAcquire"),
					get(c, "classesToNotInstrument"), get(c, "packagesToNotInstrument"),
					get(c, "classesToNotInstrumentRegex"));
		}

		@Override
		public boolean shouldAcquire(String name) {
			// Only these two javax.microedition packages are added; every other name keeps the
			// parent's answer.
			return name.startsWith("javax.microedition.lcdui.") || name.startsWith("javax.microedition.rms.")
					|| super.shouldAcquire(name);
		}

		/**
		 * The unchecked cast relies on each field's type matching the parameter it is passed to.
		 */
		@SuppressWarnings("unchecked")
		private static <T> T get(InstrumentationConfiguration c, String field) {
			try {
				Field f = InstrumentationConfiguration.class.getDeclaredField(field);
				f.setAccessible(true);
				return (T) f.get(c);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
