#!/usr/bin/env python3
"""Replacement backend for the idoipo app (a stand-in for the app's real servers, which can't be had).

One HTTP server answers every host name the app uses (stubs/hosts points them all at 127.0.0.1):
  - the action API: form-posted `action` on .../api/order (and the other .../api/* posts),
  - the relative /jp/ajax/<name>/ paths,
  - text and HTML pages (/cms/..., /tv_app_v2, ...), and uploads (/api/sfile).
Each area of the app has its own module in areas/, registering handlers with @action, @ajax and @page.
Data lives in memory in STORE, filled at start from the JSON files in seed/ (each file's top-level keys
are merged into STORE). Start it with `python3 stubs/backend/server.py [port [tls-port]]` (port 80 by default);
with a tls-port it answers HTTPS there too, with the self-signed certificate in tls/ (named for every host in
stubs/hosts), which the tests' JVM trusts through the trust store the build makes from it.
"""
import cgi
import importlib
import io
import json
import os
import ssl
import sys
import threading
import time
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
STORE = {}
LOCK = threading.RLock()
ACTIONS = {}
AJAX = {}
PAGES = []  # (prefix, handler)


def action(*names):
    def register(fn):
        for name in names:
            ACTIONS[name] = fn
        return fn
    return register


def ajax(*names):
    def register(fn):
        for name in names:
            AJAX[name] = fn
        return fn
    return register


def page(prefix):
    def register(fn):
        PAGES.append((prefix, fn))
        return fn
    return register


def table(name):
    """A stored list of rows (dicts), created empty when missing."""
    with LOCK:
        return STORE.setdefault(name, [])


def next_id(name):
    with LOCK:
        counters = STORE.setdefault('_ids', {})
        rows = STORE.get(name, [])
        start = max([int(r.get('id', 0)) for r in rows if str(r.get('id', '')).isdigit()] + [0])
        counters[name] = max(counters.get(name, start), start) + 1
        return counters[name]


def find(name, **match):
    for row in table(name):
        if all(str(row.get(k)) == str(v) for k, v in match.items()):
            return row
    return None


def select(name, **match):
    return [r for r in table(name) if all(str(r.get(k)) == str(v) for k, v in match.items())]


def page_of(rows, params, size_default=10, first=0):
    """Rows of the page asked for by `page` (counted from `first`) and `size`."""
    size = to_int(params.get('size'), size_default) or size_default
    number = to_int(params.get('page'), first) - first
    return rows[number * size:(number + 1) * size]


def to_int(value, default=0):
    try:
        return int(str(value).strip())
    except (TypeError, ValueError):
        return default


def now():
    return time.strftime('%Y-%m-%d %H:%M:%S')


def user_of(params, key='userid'):
    """The stored user named by params[key] (also tried: uid, userid)."""
    for k in (key, 'userid', 'uid'):
        uid = params.get(k)
        if uid not in (None, '', '-1'):
            user = find('users', userid=uid)
            if user:
                return user
    return None


def load_seed():
    STORE.clear()
    seed_dir = os.path.join(HERE, 'seed')
    for name in sorted(os.listdir(seed_dir)):
        if name.endswith('.json'):
            with open(os.path.join(seed_dir, name), encoding='utf-8') as f:
                STORE.update(json.load(f))


def load_areas():
    sys.path.insert(0, HERE)
    for name in sorted(os.listdir(os.path.join(HERE, 'areas'))):
        if name.endswith('.py') and not name.startswith('_'):
            importlib.import_module('areas.' + name[:-3])


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def log_message(self, fmt, *args):
        if os.environ.get('BACKEND_LOG'):
            sys.stderr.write('%s %s\n' % (self.command, self.path))

    def params(self):
        url = urllib.parse.urlsplit(self.path)
        params = {k: v[-1] for k, v in urllib.parse.parse_qs(url.query, keep_blank_values=True).items()}
        files = {}
        length = int(self.headers.get('Content-Length') or 0)
        body = self.rfile.read(length) if length else b''
        ctype = self.headers.get('Content-Type', '')
        if ctype.startswith('multipart/form-data'):
            form = cgi.FieldStorage(fp=io.BytesIO(body), environ={'REQUEST_METHOD': 'POST', 'CONTENT_TYPE': ctype,
                                                               'CONTENT_LENGTH': str(len(body))})
            for key in form.keys():
                item = form[key]
                if getattr(item, 'filename', None):
                    files[key] = (item.filename, item.value)
                else:
                    params[key] = item.value
        elif body:
            text = body.decode('utf-8', 'replace')
            try:
                data = json.loads(text)
                if isinstance(data, dict):
                    params.update({k: v if isinstance(v, str) else json.dumps(v) for k, v in data.items()})
            except ValueError:
                for k, v in urllib.parse.parse_qs(text, keep_blank_values=True).items():
                    params[k] = v[-1]
        return url.path, params, files

    def reply(self, status, body, ctype='application/json; charset=utf-8'):
        if not isinstance(body, (bytes, str)):
            body = json.dumps(body, ensure_ascii=False)
        if isinstance(body, str):
            body = body.encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def handle_any(self):
        path, params, files = self.params()
        try:
            with LOCK:
                result = self.dispatch(path, params, files)
        except Exception as e:  # a broken handler answers 500, the server goes on
            import traceback
            traceback.print_exc()
            return self.reply(500, {'code': 1, 'rescode': '1', 'content': str(e), 'msg': str(e)})
        if result is None:
            return self.reply(404, {'code': 1, 'rescode': '1', 'content': 'not found: ' + path})
        if isinstance(result, tuple):
            return self.reply(200, result[0], result[1])
        return self.reply(200, result)

    def dispatch(self, path, params, files):
        if path.startswith('/jp/ajax/'):
            name = path[len('/jp/ajax/'):].strip('/')
            fn = AJAX.get(name)
            return fn(params) if fn else None
        if path.startswith('/api/') and path != '/api/sfile':
            name = params.get('action') or params.get('q') or ''
            fn = ACTIONS.get(name)
            if fn is None:
                return {'code': 1, 'content': 'unknown action: ' + name}
            return fn(params)
        for prefix, fn in sorted(PAGES, key=lambda p: -len(p[0])):
            if path.startswith(prefix):
                return fn(path, params, files)
        return None

    do_GET = handle_any
    do_POST = handle_any


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else int(os.environ.get('BACKEND_PORT', '80'))
    load_seed()
    load_areas()
    if len(sys.argv) > 2:
        tls_port = int(sys.argv[2])
        tls = ThreadingHTTPServer(('127.0.0.1', tls_port), Handler)
        context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        context.load_cert_chain(os.path.join(HERE, 'tls', 'cert.pem'), os.path.join(HERE, 'tls', 'key.pem'))
        tls.socket = context.wrap_socket(tls.socket, server_side=True)
        threading.Thread(target=tls.serve_forever, daemon=True).start()
        print('backend listening on 127.0.0.1:%d (https)' % tls_port, flush=True)
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('backend listening on 127.0.0.1:%d' % port, flush=True)
    server.serve_forever()


if __name__ == '__main__':
    sys.modules['server'] = sys.modules[__name__]
    main()
