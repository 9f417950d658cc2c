/*
 * Value type with no setters; the constructor sets all four fields once. Two properties carry
 * Jackson 1 ignore rules: oliveOil through @JsonIgnore on its field, and sriracha by name.
 */
package com.atlassian.swagger.doclet.testdata.jackson1;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A name listed here drops that property by name, whichever field or getter declares it.
 */
@JsonIgnoreProperties("sriracha")
public class Mayonnaise {
    @JsonIgnore()
    private Boolean oliveOil;
    private long oilMl;
    private long eggCount;
    private Boolean sriracha;

    public Mayonnaise(Boolean oliveOil, long oilMl, long eggCount, Boolean sriracha) {
        this.oliveOil = oliveOil;
        this.oilMl = oilMl;
        this.eggCount = eggCount;
        this.sriracha = sriracha;
    }

    public Boolean getOliveOil() {
        return oliveOil;
    }

    public long getOilMl() {
        return oilMl;
    }

    public long getEggCount() {
        return eggCount;
    }

    public Boolean getSriracha() {
        return sriracha;
    }
}
