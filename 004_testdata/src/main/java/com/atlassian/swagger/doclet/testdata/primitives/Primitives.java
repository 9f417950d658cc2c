/*
 * Declares three JSON GET endpoints under /prim whose ResponseType annotations, not the Response
 * return type, state the 200 body: a primitive int, a List of Integer, and an object holding int
 * and int[] fields.
 */
package com.atlassian.swagger.doclet.testdata.primitives;

import com.atlassian.rest.annotation.ResponseType;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/prim")
public class Primitives
{
    /**
     * Response model exposing a scalar int and an int array as public fields.
     */
    public static class ThingWithPrimitives
    {
        public int anInt;
        public int[] moreInts;
    }

    @ResponseType(value=int.class, status=200)
    @Path("/number")
    @GET
    public Response anInt()
    {
        throw new IllegalStateException("nope");
    }

    /**
     * genericTypes supplies the Integer element type that the raw List.class cannot carry.
     */
    @ResponseType(value=List.class, genericTypes=Integer.class, status=200)
    @Path("/digits")
    @GET
    public Response severalInts()
    {
        throw new IllegalStateException("nope");
    }

    @ResponseType(value=ThingWithPrimitives.class, status=200)
    @Path("/counter")
    @GET
    public Response counter()
    {
        throw new IllegalStateException("nope");
    }
}
