/*
 * Declares the reservation calls: list venues, add a reservation, fetch one by id, or update one.
 * Add takes an input parameter object and answers with a separate output type. Update sends and
 * receives the same RRUpdatePara type.
 */
package com.talvatro.domain.service.rapidreserve;

import com.talvatro.domain.model.rapidreserve.RRAddInPara;
import com.talvatro.domain.model.rapidreserve.RRAddOutPara;
import com.talvatro.domain.model.rapidreserve.RRGetOutPara;
import com.talvatro.domain.model.rapidreserve.RRUpdatePara;
import com.talvatro.domain.model.rapidreserve.VenueList;
import com.talvatro.infrastructure.remote.handler.Handler;

public interface RapidReserveService {

    void retrieveVenues(Handler<VenueList> handler);

    void addRapidReserve(final Handler<RRAddOutPara> handler, RRAddInPara para);

    void getRapidReserve(final Handler<RRGetOutPara> handler, long id);

    void updateRapidReserve(Handler<RRUpdatePara> handler, RRUpdatePara updatePara);
}
