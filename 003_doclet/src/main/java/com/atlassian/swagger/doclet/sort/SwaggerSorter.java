/*
 * Reorders an OpenAPI model in place and returns the same instance. Each operation's parameters
 * and responses are reordered first, and then the path map is rebuilt with its keys in natural
 * string order. Each reordering inserts entries into a fresh Paths or ApiResponses map, which
 * keeps insertion order, and sets that map on the model.
 */
package com.atlassian.swagger.doclet.sort;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Ordering;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.Paths;
import io.swagger.v3.oas.models.parameters.CookieParameter;
import io.swagger.v3.oas.models.parameters.HeaderParameter;
import io.swagger.v3.oas.models.parameters.Parameter;
import io.swagger.v3.oas.models.parameters.PathParameter;
import io.swagger.v3.oas.models.parameters.QueryParameter;
import io.swagger.v3.oas.models.parameters.RequestBody;
import io.swagger.v3.oas.models.responses.ApiResponse;
import io.swagger.v3.oas.models.responses.ApiResponses;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Sorts a given Swagger specification into a specific order.
 * <p>
 * Paths are sorted alphabetically; the parameters and responses of each operation are sorted as well.
 */
public class SwaggerSorter {

    /**
     * Operations are sorted before the path keys, but the new map reuses the same PathItem
     * objects, so the two steps do not depend on each other. Example: keys "/b", "/a/x", "/a" come
     * out as "/a", "/a/x", "/b".
     */
    public OpenAPI sort(OpenAPI swagger) {
        final Paths paths = swagger.getPaths();

        paths.values()
                .forEach(this::sortOperations);

        final List<String> pathNames = paths.keySet().stream()
                .collect(Collectors.toCollection(ArrayList::new));
        Collections.sort(pathNames, Ordering.natural());

        final Paths sortedPaths = new Paths();
        for (final String pathName : pathNames) {
            sortedPaths.put(pathName, paths.get(pathName));
        }

        swagger.paths(sortedPaths);
        return swagger;
    }

    private void sortOperations(PathItem path) {
        final List<Operation> operations = path.readOperations();
        for (final Operation operation : operations) {
            sortParameters(operation);
            sortResponses(operation);
        }
    }

    private void sortResponses(Operation operation) {
        final ApiResponses sortedResponses = new ApiResponses();
        final Map<String, ApiResponse> responses = operation.getResponses();

        final List<String> httpStatusCodes = responses.keySet().stream()
                .collect(Collectors.toCollection(ArrayList::new));
        // Puts "default" ahead of every status code and compares the rest as strings, so "404",
        // "default", "200" becomes "default", "200", "404"; codes are ordered by characters, not
        // by numeric value.
        Collections.sort(httpStatusCodes, (sc1, sc2) -> {
            if ("default".equals(sc1)) {
                return -1;
            }
            if ("default".equals(sc2)) {
                return 1;
            }

            return sc1.compareTo(sc2);
        });
        for (final String sc : httpStatusCodes) {
            sortedResponses.put(sc, responses.get(sc));
        }
        operation.setResponses(sortedResponses);
    }

    /**
     * Rank used by sortParameters. Ordering.explicit throws for any class not in this list, so
     * each parameter's runtime class, not just its declared type, must be one of these exactly.
     */
    private static final Ordering<Class<?>> PARAMETER_CLASS_ORDERING = Ordering.explicit(
            ImmutableList.of(
                    Parameter.class,
                    HeaderParameter.class,
                    PathParameter.class,
                    QueryParameter.class,
                    CookieParameter.class,
                    RequestBody.class
            ));
    private void sortParameters(Operation operation) {
        // Operations with no parameter list are left untouched.
        if (operation.getParameters() != null) {
            final List<Parameter> parameters = new ArrayList<>(operation.getParameters());
            // Collections.sort is stable, so parameters of the same class, such as two query
            // parameters, keep their relative order and only the groups move.
            Collections.sort(parameters, (p1, p2) -> PARAMETER_CLASS_ORDERING.compare(p1.getClass(), p2.getClass()));
            operation.setParameters(parameters);
        }
    }
}
