/*
 * Returns the Class objects of the two nested types MascotWalk and ServiceMonitor declared in
 * PrismriverSistersWalk.
 */
package jp.ne.dorratix.freewing;

import jp.ne.dorratix.freewing.PrismriverSistersWalk.MascotWalk;
import jp.ne.dorratix.freewing.PrismriverSistersWalk.ServiceMonitor;

public class ClassRegistry {
    public static Class getMascotWalkClass(){
        return MascotWalk.class;
    }
    public static Class getServiceMonitorClass(){
        return ServiceMonitor.class;
    }
}
