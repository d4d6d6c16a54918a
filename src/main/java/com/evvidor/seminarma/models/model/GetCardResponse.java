/*
 * Error-aware response that carries a single Card object.
 */
package com.evvidor.seminarma.models.model;

public class GetCardResponse extends ErrorFile {
    private Card card;

    public Card getCard() {
        return card;
    }
}
