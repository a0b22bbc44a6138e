#!/usr/bin/env python3
"""Stand-in for the provider's config server, which can't be had here.

Serves conf.json, kept beside this file, at /conf.json on 127.0.0.1, and prints the port it
listens on (the first argument, or a free one). The app reaches it through the JVM's
http.proxyHost/http.proxyPort, so a request names the absolute URL of whichever config host the
app asks: it is served by the URL's path, for every host.
"""
import http.server
import os
import sys
import urllib.parse

CONF = os.path.join(os.path.dirname(os.path.abspath(__file__)), "conf.json")


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        if urllib.parse.urlsplit(self.path).path != "/conf.json":
            self.send_error(404)
            return
        with open(CONF, "rb") as f:
            body = f.read()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        sys.stderr.write("config server: " + (fmt % args) + "\n")


server = http.server.ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
print(server.server_address[1], flush=True)
server.serve_forever()
