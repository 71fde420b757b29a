#!/usr/bin/env python3
"""Stand-in for the app's remote configuration server: answers GET of any path with a JSON file,
re-read per request. Usage: config_server.py [FILE] [--port N]; FILE defaults to config.json here,
or config.sample.json while config.json does not exist."""
import argparse, os
from http.server import BaseHTTPRequestHandler, HTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
ap = argparse.ArgumentParser()
ap.add_argument("file", nargs="?")
ap.add_argument("--port", type=int, default=8765)
args = ap.parse_args()


def path():
    if args.file:
        return args.file
    own = os.path.join(HERE, "config.json")
    return own if os.path.exists(own) else os.path.join(HERE, "config.sample.json")


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        try:
            with open(path(), "rb") as f:
                body = f.read()
        except OSError:
            self.send_error(404)
            return
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


HTTPServer(("127.0.0.1", args.port), Handler).serve_forever()
