#!/usr/bin/env python3
"""Stand-in for the game server, socket://game-server.example:47865.

Speaks SocketClient's protocol. A request is the ASCII text "<keys - 32> <mode> <session>" with no
terminator; the answer is two two-byte big-endian chars, the key state of the asking player and then
that of its partner, ended by the char 0xFFFF. Games that send the same session are paired, two to a
session; while a game is alone (or its partner has left) the partner's key state is 0, an idle player.

Usage: python3 stubs/game_server.py [port]    (port 47865 by default)
"""
import socketserver
import struct
import sys
import threading

lock = threading.Lock()
sessions = {}  # session -> list of the (at most two) games in it
keys = {}      # game -> its last key state


class Game(socketserver.BaseRequestHandler):
    def handle(self):
        session = None
        try:
            while True:
                data = self.request.recv(256)
                if not data:
                    break
                fields = data.decode("ascii", "replace").split(" ", 2)
                with lock:
                    if session is None:
                        session = fields[2] if len(fields) > 2 else ""
                        players = sessions.setdefault(session, [])
                        if len(players) < 2:
                            players.append(self)
                    keys[self] = (int(fields[0]) + 32) & 0x7FFF
                    partners = [p for p in sessions[session] if p is not self]
                    other = keys.get(partners[0], 0) if partners else 0
                self.request.sendall(struct.pack(">HHH", keys[self], other, 0xFFFF))
        except (OSError, ValueError):
            pass
        finally:
            with lock:
                keys.pop(self, None)
                if session is not None and self in sessions[session]:
                    sessions[session].remove(self)


class Server(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = True


server = Server(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 47865), Game)
print("listening", flush=True)
server.serve_forever()
