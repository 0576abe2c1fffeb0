/*
 * Holds the fixed strings that the admin web server works with, and each enum constant carries one
 * string that getPath returns unchanged.
 */
package com.renvanor.infoplay.remote.management.admin.enums;

public enum RouteAction {
    Login("/Login"),
    /**
     * The values are not all of one kind: CheckLogin, ZeroOrMore, Default and Booking are anchored
     * regular expressions, while the others are plain URL paths or directory paths, so callers
     * must treat what getPath returns to match.
     */
    CheckLogin("^/(?:Login|Logout)"),
    ZeroOrMore("^.*$"),
    Logout("/Logout"),
    Route_Empty(""),


    ApiUrl("/api/1.0"),

    General("/Index"), Default("^/$"),Booking("^/Booking"), Configuration("/Configuration"),
    Exhibition("/Exhibition"), Visitor("/Visitor"), ZoneSummary("/ZoneSummary"), GeneralAdvertisement("/GeneralAdvertisement"),GeneralSwitchScreen("/GeneralSwitchScreen"),
    VisitorDetail("/VisitorDetail"), BookingDetail("/BookingDetail"), Zone("/Zone"), VisitorZone("/VisitorZone"),ExhibitionDetail("/ExhibitionDetail"),Activities("/Activities"),Places("/Places"),

    BasePath("public"),AssestPath("./app/src/main/assets/"), AbsoluteBaseConfigPath("./app/src/main/assets/conf/"), BaseConfigPath("/Infoplay/httpd/");



    private String path;

    RouteAction(String path){
        this.path = path;
    }

    public String getPath(){
        return path;
    }
}
