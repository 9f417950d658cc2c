/*
 * Checks SwaggerApiDiffer.diff against pairs of Swagger 2.0 specs written inline as YAML, one old
 * and one new. Each test parses both specs, diffs them and compares the reason texts of the
 * reported breakages and additions with an expected set. Because the reasons are collected into a
 * set, neither their order nor repeated reasons affect the outcome. The assertions fix the exact
 * wording of each kind of difference, so a change to any message text fails these tests.
 */
package com.atlassian.swagger.diff;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.atlassian.swagger.diff.result.ApiDiffResult;
import com.atlassian.swagger.diff.result.ApiDifference;

import io.swagger.models.Swagger;
import io.swagger.parser.SwaggerParser;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SwaggerApiDifferTest
{
    @Test
    void diffListsBreakagesAndAdditions()
    {
        // The new spec drops /owners, DELETE /pets, the sort parameter, the 404 response and the
        // application/xml media type. It makes kind required, adds the page parameter, the 400
        // response, /stores and the owners tag, and raises the version from 1 to 2.
        final ApiDiffResult diff = SwaggerApiDiffer.diff(parse("""
                swagger: '2.0'
                info: {title: Pets, version: '1'}
                produces: [application/json, application/xml]
                tags: [{name: pets}]
                paths:
                  /pets:
                    get:
                      parameters:
                      - {name: limit, in: query, type: integer}
                      - {name: kind, in: query, type: string, required: false}
                      - {name: sort, in: query, type: string}
                      responses: {'200': {description: ok}, '404': {description: missing}}
                    delete:
                      responses: {'204': {description: gone}}
                  /owners:
                    get:
                      responses: {'200': {description: ok}}
                """), parse("""
                swagger: '2.0'
                info: {title: Pets, version: '2'}
                produces: [application/json]
                tags: [{name: pets}, {name: owners}]
                paths:
                  /pets:
                    get:
                      parameters:
                      - {name: limit, in: query, type: integer}
                      - {name: kind, in: query, type: string, required: true}
                      - {name: page, in: query, type: integer, required: false}
                      responses: {'200': {description: ok}, '400': {description: bad}}
                  /stores:
                    get:
                      responses: {'200': {description: ok}}
                """));

        // A response code that was not there before is counted as a breakage, just like a code
        // that was removed. The '' object in the produces message is the spec's top level, which
        // has no name of its own.
        assertEquals(Set.of(
                "The path '/owners' is missing",
                "The http method '/pets::DELETE' is missing",
                "The parameter '/pets::GET::sort' is missing",
                "The parameter 'kind' has changed from 'not required' to 'required'",
                "The operation response '/pets::GET::404' no longer returns '404'",
                "The operation response '/pets::GET::400' has new '400' return code",
                "The '' object no longer has a 'produces' with value 'application/xml'"), reasons(diff.breakages()));
        // The version change from 1 to 2 is listed among the additions, not the breakages. The
        // optional page parameter is also an addition, whereas kind becoming required is a
        // breakage.
        assertEquals(Set.of(
                "The path '/stores' is new",
                "The parameter '/pets::GET::page' is new",
                "The '' object has a new 'tag' with value 'owners'",
                "The Info attribute 'getVersion' of 'info' has changed from <1> to <2>"), reasons(diff.additions()));
    }

    @Test
    void modelsBreakWhenTheyNarrowAndGrowByNewProperties()
    {
        // The shared opening of both specs, in which Pet and Owner refer to each other. The
        // replace call only matches Owner's plain "name" line at six spaces of indentation, so the
        // new spec loses that property.
        final String pets = """
                swagger: '2.0'
                info: {title: Pets, version: '1'}
                paths:
                  /pets:
                    get:
                      responses: {'200': {description: ok, schema: {$ref: '#/definitions/Pet'}}}
                definitions:
                  Owner:
                    type: object
                    properties:
                      pet: {$ref: '#/definitions/Pet'}
                      name: {type: string}
                """;
        // Across the two Pet versions, maxLength shrinks from 20 to 10, the minimum rises from 0
        // to 1, the maximum widens from 30 to 40, one enum value changes, legs changes type and
        // nickname is added.
        final ApiDiffResult diff = SwaggerApiDiffer.diff(parse(pets + """
                  Pet:
                    type: object
                    properties:
                      name: {type: string, maxLength: 20}
                      age: {type: integer, minimum: 0, maximum: 30}
                      colour: {type: string, enum: [black, white]}
                      legs: {type: integer}
                      owner: {$ref: '#/definitions/Owner'}
                """), parse(pets.replace("      name: {type: string}\n", "") + """
                  Pet:
                    type: object
                    properties:
                      name: {type: string, maxLength: 10}
                      age: {type: integer, minimum: 1, maximum: 40}
                      colour: {type: string, enum: [black, grey]}
                      legs: {type: string}
                      owner: {$ref: '#/definitions/Owner'}
                      nickname: {type: string}
                """));

        // Widening the maximum from 30 to 40 gives no breakage, while every narrowing does. Any
        // change to an enum or a type counts as incompatible.
        assertEquals(Set.of(
                "The Model attribute 'getMaxLength' of 'name' has incompatibly changed from <20> to <10>",
                "The Model attribute 'getMinimum' of 'age' has incompatibly changed from <0> to <1>",
                "The Model attribute 'getEnum' of 'colour' has incompatibly changed from <[black, white]> to <[black, grey]>",
                "The Model attribute 'getType' of 'legs' has incompatibly changed from <integer> to <string>",
                "Property 'name' is missing from '#/definitions/Owner'"), reasons(diff.breakages()));
        // A new property is the only addition here; the property removed from Owner shows up among
        // the breakages instead.
        assertEquals(Set.of("Property 'nickname' was added to '#/definitions/Pet'"), reasons(diff.additions()));
    }

    @Test
    void parametersMovedToTheBodyAndDroppedDefinitionsAreBreakages()
    {
        // Pet and owner swap between query and body. The Pet definition disappears while the 200
        // response still refers to it.
        final ApiDiffResult diff = SwaggerApiDiffer.diff(parse("""
                swagger: '2.0'
                info: {title: Pets, version: '1'}
                paths:
                  /pets:
                    post:
                      parameters:
                      - {name: pet, in: query, type: string}
                      - {name: owner, in: body, schema: {type: string}}
                      responses: {'200': {description: ok, schema: {$ref: '#/definitions/Pet'}}}
                definitions:
                  Pet: {type: object, properties: {name: {type: string}}}
                """), parse("""
                swagger: '2.0'
                info: {title: Pets, version: '1'}
                paths:
                  /pets:
                    post:
                      parameters:
                      - {name: pet, in: body, schema: {type: string}}
                      - {name: owner, in: query, type: string}
                      responses: {'200': {description: ok, schema: {$ref: '#/definitions/Pet'}}}
                """));

        // Only the breakages are checked in this test; the additions are left unasserted.
        assertEquals(Set.of(
                "The parameter 'pet' has changed type from 'query' to 'body'",
                "The parameter 'owner' has changed type from 'body' to 'query'",
                "Type info removed for '#/definitions/Pet'"), reasons(diff.breakages()));
    }

    private static Swagger parse(final String spec)
    {
        // Reads the inline YAML with the swagger-parser library into its Swagger 2.0 model.
        return new SwaggerParser().parse(spec);
    }

    private static Set<String> reasons(final List<? extends ApiDifference> differences)
    {
        // Keeps only the reason text of each difference, so the comparison ignores order and
        // duplicates.
        return differences.stream().map(ApiDifference::reason).collect(Collectors.toSet());
    }
}
