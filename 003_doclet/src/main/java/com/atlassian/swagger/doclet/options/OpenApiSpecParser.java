/*
 * Loads an OpenAPI document from a spec file path, or starts from an empty document when the path
 * is null or empty. It then clears two parameter settings: explode when it is false, and style
 * when it is simple. getFile checks that the file exists and can be read before the swagger parser
 * reads it by absolute path. cleanParameterAttributes then walks each path's GET, POST, PUT and
 * DELETE operations and hands every parameter to cleanParameter.
 */
package com.atlassian.swagger.doclet.options;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.parameters.Parameter;
import io.swagger.v3.parser.OpenAPIV3Parser;

import java.io.File;
import java.util.Collection;
import java.util.Objects;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpenApiSpecParser {

  private static final Logger log = LoggerFactory.getLogger(OpenApiSpecParser.class);

  public OpenAPI parse(String spec) {
    OpenAPI openApi = new OpenAPI();
    if(!StringUtils.isEmpty(spec)) {
      // requireNonNull turns a null result from the reader into a NullPointerException here
      // instead of at the first later use.
      openApi = Objects.requireNonNull(parseImpl(spec));
    }

    // Also runs on the empty document, where getPaths() is null and nothing happens.
    cleanParameterAttributes(openApi);
    return openApi;
  }

  private OpenAPI parseImpl(String specFile) {
    String specPath = getFile(specFile).getAbsolutePath();
    log.info(String.format("Reading OpenApi spec file :  %s ...", specPath));
    return new OpenAPIV3Parser().read(specPath);
  }

  private File getFile(String fileName) {
    File f = new File(fileName);
    String path = f.getAbsolutePath();
    // A missing or unreadable file fails at once with a RuntimeException that names the absolute
    // path.
    if ((!f.exists()) || (!f.canRead())) {
      throw new RuntimeException(String.format("Unable to read OpenApi spec from %s ", path));
    }
    return f;
  }

  private void cleanParameterAttributes(OpenAPI openApi) {
    if (openApi.getPaths() != null) {
      for (PathItem path : openApi.getPaths().values()) {
        // Only these four methods are visited; other operations and path-level parameter lists are
        // left as they are. Absent operations and absent parameter lists are filtered out.
        Stream.of(path.getGet(), path.getPost(), path.getPut(), path.getDelete())
          .filter(Objects::nonNull)
          .map(Operation::getParameters)
          .filter(Objects::nonNull)
          .flatMap(Collection::stream)
          .forEach(this::cleanParameter);
      }
    }
  }

  private void cleanParameter(Parameter parameter) {
    // An explicit true or an unset (null) explode is kept; only an explicit false is cleared.
    if (Boolean.FALSE.equals(parameter.getExplode())) {
      parameter.explode(null);
    }
    if (parameter.getStyle() == Parameter.StyleEnum.SIMPLE) {
      parameter.style(null);
    }
  }
}
