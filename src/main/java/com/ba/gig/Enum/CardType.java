/*
 * Names eight card variants as plain constants without fields.
 */
package com.ba.gig.Enum;

public enum CardType {
    FayInternational,
    FayBasic,
    FayRegional,
    Asfar,
    PGH,
    KPC,
    Equate,
    Afiya;
}
