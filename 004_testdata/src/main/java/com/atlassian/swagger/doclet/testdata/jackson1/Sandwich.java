/*
 * Jackson 1 bean that mixes Jackson 1 and Jackson 2 property annotations with Swagger @Schema and
 * @RestProperty. As a result, one class carries property names and descriptions from several
 * sources. The constructor sets four fields, and the rest keep their defaults: null, or false for
 * toast. Values are read only through getters.
 */
package com.atlassian.swagger.doclet.testdata.jackson1;

import com.atlassian.rest.annotation.RestProperty;
import com.atlassian.swagger.annotation.SwaggerType;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonRawValue;

/**
 * ignoreUnknown = true lets Jackson 1 skip JSON properties that have no matching member instead of
 * failing on them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Schema(description = "yummy <b>sandwich</b>")
public class Sandwich
{
    @JsonPropertyDescription("this is the _links property")
    @RestProperty(description = "this is also the _links property")
    private String _links;

    @Schema(type = "date")
    @JsonProperty
    @JsonPropertyDescription("Estimated Time of Arrival")
    private Date eta;

    /**
     * Exposed under the JSON name "public", because public is a Java keyword and cannot be a field
     * name.
     */
    @JsonProperty(value = "public")
    @JsonPropertyDescription("public-ness")
    private String _public;

    /**
     * The JSON name bar differs from the Java name foo, and getFoo has no annotation of its own.
     */
    @JsonProperty(value = "bar")
    @RestProperty(description = "bar field's java name is foo")
    private String foo;

    @JsonPropertyDescription("qux-ness")
    private String qux;

    @JsonPropertyDescription("is it toasted")
    private boolean toast;

    @JsonProperty(value = "jackson-name")
    @Schema(name = "swagger-name", description = "described through swagger annotation")
    private String swaggySwag;

    @JsonProperty(value = "ingredients")
    @JsonPropertyDescription("Yum yum - testing arrays")
    private final List<String> ingredients;

    @JsonProperty
    @JsonPropertyDescription("Yum yum - testing object types")
    private Object topping;

    @JsonProperty
    @JsonPropertyDescription("Yum yum - testing raw json")
    @JsonRawValue
    private String topping2;

    @JsonProperty
    @JsonPropertyDescription("Yum yum - testing object types in lists")
    private List<Object> extras;

    @JsonProperty
    @JsonPropertyDescription("Yum yum - testing the @SwaggerType annotation")
    @SwaggerType(SwaggerType.ListOfAnything.class)
    private Number extras2;

    @JsonProperty
    @JsonPropertyDescription("Yum yum - testing the @SwaggerType annotation on serializers")
    private List<CustomSerializedClass> extras3;

    @JsonProperty
    @JsonPropertyDescription("Yum yum - testing object types in maps")
    private Map<String, Object> surprises;

    @JsonProperty
    @JsonPropertyDescription("Yum yum - <b>HTML</b> to <em>Markdown</em> conversion")
    private String formatting;

    @JsonProperty
    @Schema(description = "Yum yum - <b>HTML</b> to <em>Markdown</em> conversion")
    private String formatting2;

    @JsonProperty
    private Map<String, Map<String, Object>> crazyStuff;

    /**
     * The first argument is stored in _links. The ingredients reference is assigned as passed, and
     * it is the only final field.
     */
    public Sandwich(final String _sauce, final String _public, final String foo, final List<String> ingredients)
    {
        this._links = _sauce;
        this._public = _public;
        this.foo = foo;
        this.ingredients = ingredients;
    }

    public String get_links()
    {
        return _links;
    }

    public Date getEta()
    {
        return eta;
    }

    public String get_public()
    {
        return _public;
    }

    public String getFoo()
    {
        return foo;
    }

    public String getQux()
    {
        return qux;
    }

    public String getSwaggySwag()
    {
        return swaggySwag;
    }

    public List<String> getIngredients()
    {
        return ingredients;
    }

    public Object getTopping()
    {
        return topping;
    }

    public String getTopping2() { return topping2; }

    public List<Object> getExtras()
    {
        return extras;
    }

    public Number getExtras2()
    {
        return extras2;
    }

    public List<CustomSerializedClass> getExtras3() { return extras3; }

    public Map<String, Object> getSurprises()
    {
        return surprises;
    }

    public Map<String, Map<String, Object>> getCrazyStuff()
    {
        return crazyStuff;
    }

    @JsonProperty("toasted")
    public boolean isToast()
    {
        return toast;
    }

    public String getFormatting()
    {
        return formatting;
    }

    public String getFormatting2()
    {
        return formatting2;
    }
}
