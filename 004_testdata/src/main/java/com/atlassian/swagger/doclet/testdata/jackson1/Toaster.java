/*
 * Resource at /toaster whose JSON endpoints only throw, so each one exists for its path, HTTP
 * method and annotations. Together they cover request and response type annotations and raw
 * Object, Map and List types with generic arguments. They also cover @ShowInExample and @ApiChange
 * on parameters, @Context and @AsapToken parameters, and Javadoc @see links to Sandwich. Two
 * Sandwich constants built from fixed values come at the end.
 */
package com.atlassian.swagger.doclet.testdata.jackson1;

import com.atlassian.asap.api.Jwt;
import com.atlassian.plugins.rest.common.security.AsapToken;
import com.atlassian.rest.annotation.RequestType;
import com.atlassian.rest.annotation.ResponseType;
import com.atlassian.swagger.annotation.ApiChange;
import com.atlassian.swagger.annotation.ShowInExample;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

@Produces("application/json")
@Consumes("application/json")
@Path("/toaster")
public class Toaster
{
    /**
     * @see Sandwich
     */
    @POST
    @Path("/toast")
    @RequestType(Sandwich.class)
    @ResponseType(value = Sandwich.class, status = 200)
    public Response toast(Sandwich sandwich)
    {
        throw new IllegalStateException("make your own sandwich");
    }

    /**
     * @see Sandwich
     */
    @POST
    @Path("/toast/ketchup")
    @RequestType(Sandwich.class)
    @ResponseType(value = Sandwich.class, status = 200)
    public Response addKetchup(Sandwich sandwich)
    {
        throw new IllegalStateException("you are not authorized");
    }

    @GET
    @Path("/cylon")
    @ResponseType(value = Object.class, status = 200)
    @RequestType(Object.class)
    public Response transformIntoCylon(@ShowInExample @QueryParam("type") String cylonType,
                                       @ApiChange(type = ApiChange.Type.required, announced="2019-01-01", effective="2019-06-06") @QueryParam("rank") String cylonRank,
                                       @Context String whatever)
    {
        throw new IllegalStateException("Cylons have not evolved yet");
    }

    /**
     * genericTypes supplies the type arguments that Map.class alone cannot carry, here String keys
     * and Object values, for both the request and the response.
     */
    @GET
    @Path("/cylon/evolved")
    @ResponseType(value = Map.class, genericTypes = {String.class, Object.class}, status = 200)
    @RequestType(value = Map.class, genericTypes = {String.class, Object.class})
    public Response evolvedCylon(Map<String, Object> json)
    {
        throw new IllegalStateException("They have a plan");
    }


    /**
     * Same pattern for a list: List.class with a single Object generic argument.
     */
    @GET
    @Path("/cylon/horde")
    @ResponseType(value = List.class, genericTypes = {Object.class}, status = 200)
    @RequestType(value = List.class, genericTypes = {Object.class})
    public Response cylonHorde(List<Object> json)
    {
        throw new IllegalStateException("run!!!");
    }

    /**
     * @see Sandwich
     */
    @Path("/cylon/malformed")
    @GET
    @RequestType(Mayonnaise.class)
    @ApiChange(type = ApiChange.Type.removed, announced="2019-11-14", effective="2020-05-01", details = "https://vendor.example")
    public Response malformedCylon(Sandwich food)
    {
        // Declares Mayonnaise as the request type while the parameter is a Sandwich, and
        // @ApiChange marks the operation as removed.
        throw new IllegalStateException("eeek");
    }

    @Path("/cylon/secure")
    @GET
    public Response getSecureCylon(@AsapToken(optional = true) Jwt jwt)
    {
        throw new IllegalStateException("you are not authorized");
    }

    /**
     * @see Sandwich
     */
    @Path("/cylon/secure")
    @PUT
    public Response toastSecureCylon(Sandwich sandwich, @AsapToken(optional = true) Jwt jwt)
    {
        throw new IllegalStateException("you are not authorized");
    }

    @Path("/cylon/context")
    @PUT
    @RequestType(Object.class)
    public Response contextCylon(@Context Object httpServletRequest)
    {
        throw new IllegalStateException("you are not authorized");
    }

    /**
     * @see Sandwich
     */
    public static final Sandwich TAOST = new Sandwich("MAYO", "NOPE", "CHEESE", Arrays.asList("mayo", "cheese"));
    /**
     * Uses the same values as TAOST except the second argument, "YES", which becomes _public.
     */
    public static final Sandwich TOAST = new Sandwich("MAYO", "YES", "CHEESE", Arrays.asList("mayo", "cheese"));
}
