/*
 * Hands each kind of health object its calculator by calling FactoryUtil.getImplementation with
 * the object's parent, the object's class, a default calculator class and this factory as the
 * override source. For the endstation, port, stack, trunk, unit and link kinds, the default class
 * is loaded by name on first use and then kept in a static field. The map-monitor, monitor and
 * service getters take their default class from the caller instead. getOverride turns a class name
 * configured on the health object into a full name by putting defaultPath in front of it.
 */
package com.calvavex.pdd.sd.health.server.calculators;

import com.calvavex.pdd.bt.models.health.calculators.ServiceHealthCalculatorIfc;
import com.calvavex.pdd.sd.device.server.objects.FactoryUtil;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectConfigIfc;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectIfc;

/** Factory for health calculators; supplies the configured calculator override.
 */
public class HealthCalculatorFactory implements FactoryUtil.OverrideIfc {

		/**
		 * Joined to an override with no separator, so an override stored as ".Foo" becomes this
		 * package name followed by ".Foo".
		 */
		static final String defaultPath = "com.calvavex.pdd.bt.models.health.calculators";
		/**
		 * Single instance passed as the OverrideIfc argument to every getImplementation call
		 * below.
		 */
		static FactoryUtil.OverrideIfc me = new HealthCalculatorFactory();

		/*
		  EndstationHealthCalculator
		*/

		private static Class endstationHealthCalculatorClass;
		/**
		 * The first call resolves EndstationHealthCalculator by name and caches the Class; later
		 * calls reuse it, and FactoryUtil makes the final choice of implementation.
		 */
		public static EndstationHealthCalculatorIfc getEndstationHealthCalculator(HealthObjectIfc object) {
			Class selfClass = object.getClass();
			Class defaultClass = endstationHealthCalculatorClass != null
				? endstationHealthCalculatorClass
				: (endstationHealthCalculatorClass = classForName("com.calvavex.pdd.sd.health.server.calculators.EndstationHealthCalculator"));
			return (EndstationHealthCalculatorIfc)FactoryUtil.getImplementation(object.getParent(), me, selfClass, defaultClass);
		}

		/*
		  PortHealthCalculator
		*/

		private static Class portHealthCalculatorClass;
		/**
		 * Same lazy default-class lookup as the endstation getter, here for PortHealthCalculator.
		 */
		public static PortHealthCalculatorIfc getPortHealthCalculator(HealthObjectIfc object) {
			Class selfClass = object.getClass();
			Class defaultClass = portHealthCalculatorClass != null
				? portHealthCalculatorClass
				: (portHealthCalculatorClass = classForName("com.calvavex.pdd.sd.health.server.calculators.PortHealthCalculator"));
			return (PortHealthCalculatorIfc)FactoryUtil.getImplementation(object.getParent(), me, selfClass, defaultClass);
		}

		/*
		  StackHealthCalculator
		*/

		private static Class stackHealthCalculatorClass;
		/**
		 * Same lazy lookup, here for StackHealthCalculator, which also takes child components.
		 */
		public static StackHealthCalculatorIfc getStackHealthCalculator(HealthObjectIfc object) {
			Class selfClass = object.getClass();
			Class defaultClass = stackHealthCalculatorClass != null
				? stackHealthCalculatorClass
				: (stackHealthCalculatorClass = classForName("com.calvavex.pdd.sd.health.server.calculators.StackHealthCalculator"));
			return (StackHealthCalculatorIfc)FactoryUtil.getImplementation(object.getParent(), me, selfClass, defaultClass);
		}


		/*
		  TrunkHealthCalculator
		*/

		private static Class trunkHealthCalculatorClass;
		public static TrunkHealthCalculatorIfc getTrunkHealthCalculator(HealthObjectIfc object) {
			Class selfClass = object.getClass();
			Class defaultClass = trunkHealthCalculatorClass != null
				? trunkHealthCalculatorClass
				: (trunkHealthCalculatorClass = classForName("com.calvavex.pdd.sd.health.server.calculators.TrunkHealthCalculator"));
			return (TrunkHealthCalculatorIfc)FactoryUtil.getImplementation(object.getParent(), me, selfClass, defaultClass);
		}

		/**
		 * The object must be a HealthObjectConfigIfc or the cast throws; a null lookup means no
		 * override and is returned unchanged.
		 */
		public String getOverride(BaseHealthObjectIfc object, String interfaceName) {
			String result = ((HealthObjectConfigIfc)object).getHealthCalculatorOverride(interfaceName);
			if (result != null) {
				result = defaultPath + result;
			}
			return result;
		}

		/**
		 * The default class comes from the caller, and a trailing true is passed that the other
		 * getters omit.
		 */
		public static MapMonitorHealthCalculatorIfc getMapMonitorHealthCalculator(HealthObjectIfc object, Class defaultClass) {
			return (MapMonitorHealthCalculatorIfc) FactoryUtil.getImplementation(object.getParent(), me, object.getClass(), defaultClass, true);
		}

		public static MonitorHealthCalculatorIfc getMonitorHealthCalculator(HealthObjectIfc object, Class defaultClass) {
			return (MonitorHealthCalculatorIfc) FactoryUtil.getImplementation(object.getParent(), me, object.getClass(), defaultClass);
		}

		/**
		 * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError, so a
		 * missing default class surfaces as an Error from whichever getter needed it.
		 */
		private static Class classForName(String className) {
			try { return Class.forName(className); } 
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
		}

		/** UnitHealthCalculator
		 */
		private static Class unitHealthCalculatorClass;
		public static UnitHealthCalculatorIfc getUnitHealthCalculator(HealthObjectIfc object) {
			Class selfClass = object.getClass();
			Class defaultClass = unitHealthCalculatorClass != null
				? unitHealthCalculatorClass
				: (unitHealthCalculatorClass = classForName("com.calvavex.pdd.sd.health.server.calculators.UnitHealthCalculator"));
			return (UnitHealthCalculatorIfc)FactoryUtil.getImplementation(object.getParent(), me, selfClass, defaultClass);
		}

		/** LinkHealthCalculator
		 */
		private static Class linkHealthCalculatorClass;
		public static LinkHealthCalculatorIfc getLinkHealthCalculator(HealthObjectIfc object) {
			Class selfClass = object.getClass();
			Class defaultClass = linkHealthCalculatorClass != null
				? linkHealthCalculatorClass
				: (linkHealthCalculatorClass = classForName("com.calvavex.pdd.sd.health.server.calculators.LinkHealthCalculator"));
			return (LinkHealthCalculatorIfc)FactoryUtil.getImplementation(object.getParent(), me, selfClass, defaultClass);
		}

		/**
		 * Service calculator type comes from another package; the caller supplies the default
		 * class.
		 */
		public static ServiceHealthCalculatorIfc getServiceHealthCalculator(
			HealthObjectIfc object, Class defaultClass)
		{
			return (ServiceHealthCalculatorIfc)
				FactoryUtil.getImplementation(
					object.getParent(), me, object.getClass(), defaultClass);
		}
}
