#!/usr/bin/env python3
"""Stand-in for the game's session report endpoint, http://reports.example/server/crs.php.

Takes the POST that NetworkSession.report sends (body s=<session>&m=2), prints one line
"report s=<session>&m=2" and answers 200 with an empty body.

Usage: python3 stubs/report_server.py [port]    (port 80 by default; binding it needs root)
"""
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer


class Report(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("ascii", "replace")
        print("report " + body, flush=True)
        self.send_response(200)
        self.send_header("Content-Length", "0")
        self.end_headers()

    def log_message(self, *args):
        pass


server = HTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 80), Report)
print("listening", flush=True)
server.serve_forever()
