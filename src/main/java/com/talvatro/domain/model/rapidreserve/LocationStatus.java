package com.talvatro.domain.model.rapidreserve;

/**
 * LocationInfo carries a separate message text for NotAtLocation and for an unknown location.
 */
public enum LocationStatus {
    AtLocation,
    NotAtLocation,  // not at venue
    LocationUnkown
}
