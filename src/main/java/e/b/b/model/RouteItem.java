package e.b.b.model;

import meta.uemapp.gfy.model.RouteModel;

public class RouteItem {
    public String name;
    public RouteModel route;

    // The first argument is accepted but not stored.
    public RouteItem(String icon, String name, RouteModel route) {
        this.name = name;
        this.route = route;
    }
}
