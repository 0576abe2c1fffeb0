/*
 * Four boolean flags that Gson writes under the keys EntranceReaders, ExitReaders, Occupancy and
 * InactiveZoneControl. They have no getters or setters, so they are set once in the constructor
 * and are read only through reflection such as Gson's.
 */
package com.renvanor.infoplay.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZoneIncludes {


    @SerializedName("EntranceReaders")
    @Expose
    private boolean entranceReaders;
    @SerializedName("ExitReaders")
    @Expose
    private boolean exitReaders;
    @SerializedName("Occupancy")
    @Expose
    private boolean occupancy;
    @SerializedName("InactiveZoneControl")
    @Expose
    private boolean inactZone;

    /**
     * Arguments map in order to entrance readers, exit readers, occupancy and inactive zone
     * control. As primitives they are always written as true or false, never left out.
     */
    public ZoneIncludes(boolean er, boolean exr, boolean occ, boolean ic) {
        entranceReaders = er;
        exitReaders = exr;
        occupancy = occ;
        inactZone = ic;
    }
}
