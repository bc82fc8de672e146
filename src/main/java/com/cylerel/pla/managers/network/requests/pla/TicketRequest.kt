/*
 * Builds the ticket-creation payload as a map that holds the ticket body and the device's
 * language, then returns the ticket the endpoint creates.
 */
package com.cylerel.pla.managers.network.requests.pla

import com.cylerel.pla.managers.network.PlaInterface
import com.cylerel.pla.models.api.TicketDto
import com.cylerel.pla.models.api.request.TicketBody

import io.reactivex.Observable

import java.util.Locale

class TicketRequest(private val ticket: TicketBody) : PlaRequest<TicketDto> {
    override fun execute(endpoint: PlaInterface): Observable<TicketDto> {
        val ticketMap = HashMap<String, Any>()
        ticketMap["ticket"] = ticket
        // Read from the default locale each time execute runs, so a device set to Spanish sends
        // "es".
        val language = Locale.getDefault().language

        ticketMap["language"] = language

        return endpoint.createTicket(ticketMap)
    }
}
