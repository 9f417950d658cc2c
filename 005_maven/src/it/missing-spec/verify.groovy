def log = new File(basedir, 'build.log').text
assert log.contains('Could not load Swagger spec from jar:file:')
assert log.contains('pets-api-1.0.jar!/missing.json')
